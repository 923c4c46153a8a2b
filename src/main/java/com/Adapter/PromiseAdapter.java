/*
 * Supplies two pager tabs, today's blessing and today's promise, each backed by a fragment created
 * on request. Before the tab titles are read, the language saved in shared preferences becomes the
 * default locale and the resource configuration. The titles therefore resolve in that language,
 * and the change carries over to the rest of the process.
 */
package com.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.Zalnevan.BlessingFragment;
import com.Zalnevan.FragmentTodayImage;
import com.jc.english.R;

import java.util.Locale;

public class PromiseAdapter extends FragmentPagerAdapter{

    private final int PAGE_COUNT = 2;
    private Context context;
    private String tabTitles[] ;

    private static final String PREF_NAME = "JesusCallsUpdate";
    private String language;
    private SharedPreferences pref;
    private Locale myLocale;
    public PromiseAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        // Must come before the getString calls so the titles use the saved language.
        loadLocale();

        tv_blesing  =context.getResources().getString(R.string.todays_blessing);
        tv_promise =context.getResources().getString(R.string.todays_promise);

        tabTitles = new String[] {tv_blesing,tv_promise};
    }

    private String tv_blesing,
            tv_promise;

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // Any position other than 0 or 1 yields null.
        switch(position){

            case 0:
                fragment = new BlessingFragment();
                return fragment;
            case 1:
                fragment =new FragmentTodayImage();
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
        // Only positions 0 and 1 are valid; others throw ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }
    public void loadLocale() {
        pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        language = pref.getString("LANGUAGE", "en"); // the value "en" is used when "LANGUAGE" is not found in SharedPreferences
        changeLang(language);
    }
    public void changeLang(String lang) {
        // An empty string skips the locale change.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

    }
}
