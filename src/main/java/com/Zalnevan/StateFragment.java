/*
 * Shows a country's states in a list and, when a row is tapped, opens either a city list or a list
 * of regions for that state. The caller supplies the state list and a JSON object keyed by state
 * id before the view is built and tapped. Each state's object holds city names under the numeric
 * string keys "0", "1" and so on. More than one key opens a CityFragment with that object. A
 * single key is treated as the name of an array of entries, which become Region objects for a
 * RegionFragment. Either screen replaces main_fragment and goes onto the back stack, and callJson
 * separately parses the raw JSON string into its own state list.
 */
package com.Zalnevan;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Adapter.StateListAdapter;
import com.Model.City;
import com.Model.Region;
import com.Model.State;
import com.jc.english.MainActivity;
import com.jc.english.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StateFragment extends Fragment implements View.OnClickListener {
    /**
     * Reused across taps: it is cleared at the start of each tap and then refilled from the tapped
     * state's keys.
     */
    ArrayList<City> cityList;
    ArrayList<State> stateList;
    ArrayList<State> stateList1;
    /**
     * Created in onCreate, which the lifecycle runs before onCreateView, so the tap handler can
     * always clear it.
     */
    ArrayList<Region> regionArrayList;
    TextView t1;

    private View v;
    JSONObject countryObject;
    String cityName;
    JSONObject jsonObject;
    private String json,country;

    /**
     * Holds the object keyed by state id that is looked up on each row tap; it must be set before
     * a tap, or the lookup fails, is logged, and the user is asked to try again.
     */
    public void setJson(JSONObject countryObject) {
        this.countryObject=countryObject;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        regionArrayList = new ArrayList<>();

    }
    /**
     * Must be called before the view is created, because onCreateView hands this list to the
     * adapter. Passing null throws at the size() call.
     */
    public void setStateList(ArrayList<State> states) {

        this.stateList = states;

        Log.e("PrayerTower state", "sateList: "+stateList.size());
        for (int i=0;i<stateList.size();i++){
            System.out.println("[]"+states.get(i).getStateId());
        }

    }

    public void setJsonNew(String json) {
        this.json = json;

    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Follows the path "prayertowers" and then the country name, and reads the state ids stored
     * under consecutive numeric keys into stateList1. Any missing key or malformed level throws,
     * and the exception is only printed.
     */
    private void callJson() {

        stateList1 = new ArrayList<>();

                try {


                    JSONObject jobj = new JSONObject(json);
                    String prayer_tower = jobj.getString("prayertowers");
                    JSONObject prayer_tower_obj = new JSONObject(prayer_tower);

                    String countryJson = prayer_tower_obj.getString(country);

                    Log.e("PrayerTower state", "country name: "+countryJson);
                    JSONObject countryjsonOBJ = new JSONObject(countryJson);

                    int i = 0;
                    // isNull is true both for a missing key and for a JSON null, so the scan stops
                    // at the first gap. For example, keys "0", "1" and "3" yield two states.
                    while (!countryjsonOBJ.isNull(i + "")) {
                        State state1 = new State();

                        String stateId = countryjsonOBJ.getString(i + "");
                        state1.setStateId(stateId);

                        Log.e("PrayerTower state", "state name: "+stateId);

                        i = i + 1;

                        stateList1.add(state1);


                    }
                    Log.e("PrayerTower state", "stateList1 : "+stateList1.size());

                } catch (Exception e) {

                            e.printStackTrace();
                        }



    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built once and cached in v. When the fragment comes back from the back
        // stack, the same view, adapter and listener are returned, and the lists are not rebuilt.
        if (v==null){
            cityList = new ArrayList<>();

            // Inflating with a null root means the layout parameters of the XML root element are
            // not applied.
            v = inflater.inflate(R.layout.statelist, null);
            ListView lv = (ListView) v.findViewById(R.id.stateListView);
            t1 = (TextView) v.findViewById(R.id.stateName);

            callJson();
            // The adapter is built on stateList from setStateList, not on the stateList1 filled
            // just above.
            StateListAdapter sladapter = new StateListAdapter(getActivity(),R.layout.staterow, stateList);
            lv.setAdapter(sladapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    // Get Id
                    String id1 = stateList.get(position).getStateId();
                    try {

                        jsonObject = countryObject.getJSONObject(id1);

                        int i = 0;

                        cityList.clear();
                        // i ends as the number of consecutive keys found. cityName keeps the value
                        // of the last key read.
                        while (!jsonObject.isNull(i+"")){

                            City city1=new City();
                            cityName = jsonObject.getString(i + "");

                            city1.setCityId(cityName);
                            cityList.add(city1);
                            i = i + 1;

                        }

                        Log.e("cityName",cityName);

                        // Two or more keys, for example "0" and "1" giving i = 2, mean a city
                        // list. With only "0" (i = 1), the one value is used as the key of an
                        // array in the same object.
                        if(i>1)
                        {

                            CityFragment cityFragment = new CityFragment();
                            cityFragment.setCityList(cityList);
                            cityFragment.setJson(jsonObject);
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.main_fragment,cityFragment);
                            ft.addToBackStack(cityFragment.getClass().getSimpleName());
                            ft.commit();

                        }else {

                             regionArrayList.clear();


                            // For example, with "0" set to "X", the entries are read from
                            // jsonObject's "X" array.
                            JSONArray jArry = jsonObject.getJSONArray(cityName);
                            Log.e(" Array ",jArry.toString()+" length:"+jArry.length());
                            for (int j = 0; j < jArry.length(); j++) {
                                JSONObject details = jArry.getJSONObject(j);

                                // The value is discarded, but a missing "id" still throws, which
                                // aborts the whole tap and shows the try-again toast.
                                details.getString("id");
                                String longitude = details.getString("longitude");
                                String latitude = details.getString("latitude");
                                String address = details.getString("address");
                                String contact = details.getString("contact");
                                String contact_info = details.getString("contact_info");
                                String prayer_tower_name = details.getString("prayer_tower_name");

                                Log.e("ghghgh  ",longitude +" "+latitude+contact);
                                double Longitude = 0, Latitude = 0;
                                // An empty coordinate string leaves both values at 0; a
                                // non-numeric one throws, the catch below logs it and asks the user
                                // to try again, and no fragment is opened.
                                if (!longitude.isEmpty() && !latitude.isEmpty()) {
                                    Longitude = Double.parseDouble(longitude);
                                    Latitude = Double.parseDouble(latitude);
                                }

                                // Region takes latitude before longitude, the reverse of the order
                                // in which they are parsed above.
                                regionArrayList.add(new Region(address, contact, Latitude, Longitude,contact_info,prayer_tower_name));

                            }

                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            RegionFragment regionFragment = new RegionFragment();
                            regionFragment.setArrayList(regionArrayList,cityName);
                            // Replacing and adding to the back stack in one chain means Back
                            // returns to this state list.
                            fragmentTransaction.replace(R.id.main_fragment, regionFragment).addToBackStack(regionFragment.getClass().getSimpleName()).commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("error ",e.toString());
                        Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            Log.e("Container",container.toString());

        }


        return v;
    }

    /**
     * Runs on every return to this screen, so the top bar is set again after a child fragment
     * changes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setPrayer_towersTop();
    }

    /**
     * The host must be a MainActivity; any other activity makes the cast throw a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ((MainActivity) activity).SetTopNavigation();
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back button is handled. It delegates to the activity's back press,
        // which pops the entries pushed by row taps.
        switch (v.getId()){

            case R.id.title_bar_left_menu_back:
                Log.e("count: ",getFragmentManager().getBackStackEntryCount()+"");

                getActivity().onBackPressed();
                break;

        }
    }
}
