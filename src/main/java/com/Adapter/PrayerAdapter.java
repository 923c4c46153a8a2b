/*
 * Supplies two pager tabs, a prayer-request page and an online-prayers page, each created as a new
 * fragment. The constructor first applies the language stored under "LANGUAGE" in shared
 * preferences to the resources and default locale. Only then does it read the two tab titles, so
 * they appear in that language. destroyItem is overridden with an empty body, which changes how
 * pages are released.
 */
package com.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.Zalnevan.PrayerFragment;
import com.Zalnevan.Prayer_1Fragment;
import com.jc.english.R;

import java.util.Locale;

public class PrayerAdapter extends FragmentPagerAdapter {
    final int PAGE_COUNT = 2;
    private Context context;
    private String tabTitles[];

    private static final String PREF_NAME = "JesusCallsUpdate";
    private String language;
    private SharedPreferences pref;
    private Locale myLocale;
    public PrayerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        // Runs before the title strings are read, so they resolve in the stored language.
        loadLocale();
        pr_request  =context.getResources().getString(R.string.prayer_request);
        online_prayers =context.getResources().getString(R.string.online_prayers);

        tabTitles = new String[] {pr_request,online_prayers};

    }

    private String pr_request,
            online_prayers;

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // Positions other than 0 and 1 return null.
        switch(position){

            case 0:
                fragment = new PrayerFragment();
                return fragment;
            case 1:
                fragment = new Prayer_1Fragment();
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
        // Only positions 0 and 1 are valid; anything else throws ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }

    /**
     * The superclass call is not made, so fragments scrolled out of range stay attached instead of
     * being detached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    public void loadLocale() {
        pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        language = pref.getString("LANGUAGE", "en"); // the value "en" is used when "LANGUAGE" is not found in SharedPreferences
        changeLang(language);
    }
    public void changeLang(String lang) {
        // An empty saved value leaves the current locale and configuration untouched.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        // Sets the JVM default locale for the whole process, not only this adapter.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

    }
}
