/*
 * Supplies three pager tabs, in order: programs, live page and schedule, each backed by a new
 * fragment. On creation, the adapter applies the language saved in shared preferences to the app's
 * resources and then reads the tab titles from them. The titles therefore appear in the stored
 * language. Any other pager built afterwards also sees that locale, because the default locale and
 * resource configuration are process-wide.
 */
package com.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.Zalnevan.PageFragment;
import com.Zalnevan.TVProgramsFragment;
import com.Zalnevan.TVScheduleFragment;
import com.jc.english.R;

import java.util.Locale;

public class CustomAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 3;
    private Context context;
    private String tabTitles[];

    private static final String PREF_NAME = "JesusCallsUpdate";
    private String language;
    private SharedPreferences pref;
    private Locale myLocale;
    public CustomAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        // Must run before the strings are read; otherwise the titles would come from the previous
        // configuration.
        loadLocale();

        tv_programs  =context.getResources().getString(R.string.tv_programs);
        tv_live =context.getResources().getString(R.string.tv_live);
        tv_schedule =context.getResources().getString(R.string.tv_schedule);

        tabTitles = new String[] {tv_programs,tv_live,tv_schedule};

    }

    private String tv_programs,
            tv_schedule, tv_live;

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // A position outside 0 to 2 falls through and returns null.
        switch(position){

            case 0:
                fragment = new TVProgramsFragment();
                return fragment;
            case 1:
                fragment = new PageFragment();
                return fragment;

            case 2:
                fragment = new TVScheduleFragment();
                return fragment;

        }
        return fragment;


    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

    public void loadLocale() {
        pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        language = pref.getString("LANGUAGE", "en"); // the value "en" is used when "LANGUAGE" is not found in SharedPreferences
        // An unset preference gives "en", so English is applied when no language has been saved.
        changeLang(language);
    }
    public void changeLang(String lang) {
        // An empty stored value keeps the current locale and configuration unchanged.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        // Changes the JVM-wide default locale, which affects every later locale-sensitive call in
        // the process and not just this adapter.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

    }
}
