/*
 * Shows the settings list and acts on each tap by its position. Every tap first needs a connected
 * network. It then either replaces main_fragment with a screen pushed onto the back stack, opens a
 * dialog of social links, or starts an app invite. The positions in the click switch follow the
 * order of the strings built in setAdapter, so the two must change together. Choosing Facebook
 * goes through callAlertFacebook, where a radio group sets pos, to callFacebook, which maps pos to
 * a page name, and then to getFacebookPageURL, which picks an app or web link depending on the
 * installed Facebook app.
 */
package com.Zalnevan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.SettingsAdapter;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.jc.english.MainActivity;
import com.jc.english.R;

public class SettingsFragment extends Fragment {
    /**
     * Request code under which onInviteClicked starts the invite screen for a result.
     */
    private static final int REQUEST_INVITE = 0;
    private ListView list_bless;
    /**
     * Index of the checked radio button in the Facebook dialog; reset when the dialog opens and
     * read when Continue is pressed.
     */
    private int pos;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View parentView=inflater.inflate(R.layout.fragement_blessings, container, false);
       // Must run before setAdapter and the click listener, since both use list_bless.
       setUpViews(parentView);
        setAdapter();
        list_bless.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check covers every entry, the links dialog and the invite included; offline,
                // only a toast appears.
                if (isConnectingToInternet())
                {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Positions 0 to 7 match setAdapter's list: profile, e-magazine, terms,
                    // privacy, connect, invite, feedback, language. Each screen case replaces
                    // main_fragment and adds the transaction to the back stack under the
                    // fragment's class name, so Back returns to this list.
                    switch (position) {
                        case 0:
                            UserProfile userProfile=new UserProfile();
                            fragmentTransaction.replace(R.id.main_fragment, userProfile, userProfile.getClass().getName()).addToBackStack(userProfile.getClass().getName().toString()).commit();
                            break;
                        case 1:
                            Emagazine emagazine = new Emagazine();
                            fragmentTransaction.replace(R.id.main_fragment, emagazine, emagazine.getClass().getName()).addToBackStack(emagazine.getClass().getName().toString()).commit();
                            break;
                        case 2:
                            TCFragment tcFragment = new TCFragment();
                            fragmentTransaction.replace(R.id.main_fragment, tcFragment, tcFragment.getClass().getName()).addToBackStack(tcFragment.getClass().getName().toString()).commit();
                            break;
                        case 3:
                            PrivacyFragment privacyFragment = new PrivacyFragment();
                            fragmentTransaction.replace(R.id.main_fragment, privacyFragment, privacyFragment.getClass().getName()).addToBackStack(privacyFragment.getClass().getName().toString()).commit();
                            break;

                            case 4:
                                // Builds a dialog without buttons listing four links; the order of
                                // customlist_items is the order the inner switch dispatches on: 0
                                // Facebook, 1 Twitter, 2 YouTube, 3 web.
                                AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity(),R.style.MyAlertDialogStyle1);
                                final String[] customlist_items = {getActivity().getResources().getString(R.string.facebook),getActivity().getResources().getString(R.string.twitter),getActivity().getResources().getString(R.string.youtube),getActivity().getResources().getString(R.string.web)};
                                View customView= getActivity().getLayoutInflater().inflate(R.layout.setting_alert,null);
                                alertDialog.setView(customView);
                                ListView customViewlist=(ListView)customView.findViewById(R.id.list_blessings);
                                customViewlist.setAdapter(new SettingsAdapter(getActivity(), customlist_items, 1));
                                customViewlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        switch(position)
                                        {
                                            case 0:
                                                callAlertFacebook();
                                                break;
                                            case 1:
                                                callTwitter2();
                                                break;
                                            case 2:
                                                callYoutube();
                                                break;
                                            case 3:
                                                callWeb();
                                                break;
                                        }
                                    }
                                });
                                alertDialog.create().show();
                            break;

                                case 5:
                                    // Commits no transaction; the invite screen is started for a
                                    // result under REQUEST_INVITE.
                                    onInviteClicked();
                                    break;
                                case 6:
                                    FeedbackFragment feedbackFragment=new FeedbackFragment();
                                    fragmentTransaction.replace(R.id.main_fragment, feedbackFragment, feedbackFragment.getClass().getName()).addToBackStack(feedbackFragment.getClass().getName()).commit();
                                    break;
                                case 7:
                                    LanguageSelection languageSelection=new LanguageSelection();
                                    fragmentTransaction.replace(R.id.main_fragment, languageSelection, languageSelection.getClass().getName()).addToBackStack(languageSelection.getClass().getName().toString()).commit();
                                    break;
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please Enable Internet", Toast.LENGTH_LONG).show();
                        }
            }
        });
        return parentView;
    }
    private void setUpViews(View view)
    {
        list_bless=(ListView)view. findViewById(R.id.list_blessings);
    }

    /**
     * Returns true as soon as any network the ConnectivityManager lists is CONNECTED; a missing
     * manager or list counts as offline.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }


    private void setAdapter()
    {

        // Strings are read through getActivity(), so this runs only while attached; the array's
        // order fixes the positions handled in onCreateView.
        String[] list_items = {getActivity().getResources().getString(R.string.profile),getActivity().getResources().getString(R.string.emag),getActivity().getResources().getString(R.string.terms_and_Conditions),getActivity().getResources().getString(R.string.privacy_and_policy),getActivity().getResources().getString(R.string.connect_with_us),getActivity().getResources().getString(R.string.invite_friends),getString(R.string.feedbacks),getActivity().getResources().getString(R.string.language_selection)};
        list_bless.setAdapter(new SettingsAdapter(getActivity(), list_items, 0));

    }
    @Override
    public void onResume()
    {
        // Both calls cast the host, so this fragment must live in MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).SetBackNavigation();
        ((MainActivity) getActivity()).setSettingImage();
    }

    /**
     * Tries the Twitter app's URI scheme first; if starting it throws, for example because no app
     * handles that scheme, the profile opens as a web page instead.
     */
    private void callTwitter2() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=sampleministry"));
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sampleministry")));
        }
    }
    /**
     * The invite text, deep link and image all come from string resources; the result comes back
     * under request code REQUEST_INVITE.
     */
    private void onInviteClicked() {
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setMessage(getString(R.string.invitation_message))
                .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                .setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
                .setCallToActionText(getString(R.string.invitation_cta))
                .build();
        startActivityForResult(intent, REQUEST_INVITE);

    }
    /**
     * Same app-first pattern as callTwitter2, but only ActivityNotFoundException leads to the
     * browser fallback, and the app intent starts in a new task.
     */
    private void callYoutube(){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://user/sampleministry"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
                // youtube is not installed. Will be opened in browser
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/sampleministry"));
            startActivity(i);
        }
    }
    /**
     * A failure to start a browser is only printed; the user sees nothing.
     */
    private void callWeb(){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.ministry.example/"));
            startActivity(intent);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lets the user pick one of four Facebook pages. The first radio button starts checked, and
     * pos goes back to 0 each time the dialog opens to match it.
     */
    private void callAlertFacebook(){
        pos=0;
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(getActivity(),R.style.MyAlertDialogStyle1);
        View customTitle=View.inflate(getActivity(),R.layout.custom_title,null);
        TextView title=(TextView)customTitle.findViewById(R.id.alertTitle);
        title.setText(getResources().getString(R.string.select_facebook_page));
        alertDialog.setCustomTitle(customTitle);

        View radioView = getActivity().getLayoutInflater().inflate(R.layout.facebbook_radio_selection,null);
        alertDialog.setView(radioView);
        final AppCompatRadioButton radioButton=(AppCompatRadioButton)radioView. findViewById(R.id.jesuscalls);
        // Checked before the listener is attached, so this initial check does not trigger it; pos
        // was set to 0 above to match.
        radioButton.setChecked(true);
        RadioGroup radioGroup=(RadioGroup)radioView.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // pos is the checked button's index among the group's children, so the layout's
                // button order decides which page each one maps to in callFacebook. Example:
                // checking the third button gives 2, the evange page.
                pos=radioGroup.indexOfChild(radioGroup.findViewById(i));

            }
        });
        alertDialog.setPositiveButton(getResources().getString(R.string.continue_1),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // pos is read when Continue is pressed, so it reflects the user's last
                        // choice.
                        callFacebook(pos);
                    }
                });

        alertDialog.create().show();
    }
    /**
     * Maps 0 to 3 to page names from string resources; any other value leaves name null and
     * nothing opens. Errors while starting the link are only printed.
     */
    private void callFacebook(int pos){
        try {
            String name=null;
            switch(pos) {
                case 0:
                    name=getResources().getString(R.string.jesuscalls_facebook);
                    break;
                case 1:
                    name=getResources().getString(R.string.dr_paul_facebook);
                    break;
                case 2:
                    name=getResources().getString(R.string.evange_facebook);
                    break;
                case 3:
                    name=getResources().getString(R.string.stell_facebook);
                    break;

            }
            if(name!=null) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(getActivity(), name);
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public String getFacebookPageURL(Context context, String pageName) {
        String FACEBOOK_URL = "https://www.facebook.com/"+pageName;
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + pageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

}
