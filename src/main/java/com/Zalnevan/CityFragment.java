/*
 * Lists cities and, when one is tapped, builds a list of Region entries for it and opens
 * RegionFragment with them. The caller must supply data before use: setCityList before the view is
 * created, since setAdapter reads it then, and setJson before any tap. The JSON object maps each
 * city id to an array of region objects, which the click handler parses. The view is inflated once
 * and reused, as in the other list fragments.
 */
package com.Zalnevan;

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

import com.Adapter.CityAdapter;
import com.Model.City;
import com.Model.CityRegion;
import com.Model.Region;
import com.jc.english.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityFragment extends Fragment {
    View parentView;
    ArrayList<City> cityArrayList;
    ArrayList<Region> regionArrayList;
    /**
     * Filled only when the tapped city has more than one entry.
     */
    ArrayList<CityRegion> cityRegionList;
    ListView list;
    TextView t1;
    JSONObject jsonObject;
    JSONArray jsonArray;
    /**
     * Written while a tap is parsed; in the single-entry branch they carry the coordinates into
     * the Region.
     */
    double longitude, latitude;
    CityRegion cityRegion;

    @Override
    public void onDestroyView() {
        // parentView is reused by onCreateView, so it must be detached from its old container
        // first.
        if (parentView.getParent() != null) {
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        super.onDestroyView();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once. Each tap clears and refills this same list, and this list object is what
        // RegionFragment receives.
        regionArrayList = new ArrayList<Region>();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, adapter setup and the click listener happen only for the first view of this
        // instance.
        if (parentView == null) {

            parentView = inflater.inflate(R.layout.prayer_tower_city_list, container, false);
            setUpUI(parentView);
            setAdapter();
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("Json Object ", jsonObject.toString());
                    // Position indexes cityArrayList directly, which needs the adapter to show
                    // that list in the same order.
                    Log.e("city name", cityArrayList.get(position).getCityId());
                    String city = cityArrayList.get(position).getCityId();
                    JSONObject region;
                    try {
                        // The city id is used as the key into the JSON object. A missing key
                        // throws JSONException, which is logged, nothing opens, and the user is
                        // asked to try again.
                        jsonArray = jsonObject.getJSONArray(city);
                        Log.e(" Length of ", city + " is " + jsonArray.length() + " and its array: " + jsonArray);
                        cityRegionList = new ArrayList<CityRegion>();
                        cityRegionList.clear();
                        regionArrayList.clear();
                        // Example: 3 entries take this branch; 1 entry takes the else branch. An
                        // empty array also takes the else branch, where the loop does not run and
                        // RegionFragment opens with an empty list.
                        if (jsonArray.length() > 1) {
                            try {
                                Log.e("Length of this is ", jsonArray.length() + "");
                                String address, contact, prayer_tower_name, latitude, longitude, contact_info;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    region = jsonArray.getJSONObject(i);

                                    // Id for the address
                                    String regionId = region.getString("id");
                                    contact = region.getString("contact");
                                    address = region.getString("address");
                                    latitude = region.getString("latitude");
                                    longitude = region.getString("longitude");
                                    contact_info = region.getString("contact_info");
                                    prayer_tower_name = region.getString("prayer_tower_name");
                                    // Coordinates stay 0 unless both strings are non-empty:
                                    // latitude "17.4" with an empty longitude gives 0 and 0.
                                    double long_d = 0, lat_d = 0;
                                    if (!longitude.isEmpty() && !latitude.isEmpty()) {
                                        // Only parse when both values are present
                                        long_d = Double.parseDouble(longitude);
                                        lat_d = Double.parseDouble(latitude);
                                    } else {
                                        CityFragment.this.longitude = 0;
                                        CityFragment.this.latitude = 0;
                                    }
                                    CityRegion cityRegion = new CityRegion();
                                    cityRegion.setId(regionId);

                                    cityRegion.setAddress(address);
                                    cityRegion.setContact(contact);
                                    cityRegion.setLatitude(lat_d);
                                    cityRegion.setLongitude(long_d);
                                    Log.e("CONTACT ", contact + " Address " + address + " latitude " + lat_d + " long" + long_d);
                                    cityRegionList.add(cityRegion);
                                    regionArrayList.add(new Region(address, contact, lat_d, long_d, contact_info, prayer_tower_name));
                                }
                                // Replaces the main container and adds the step to the back stack,
                                // so Back returns to the city list.
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                RegionFragment fragment = new RegionFragment();
                                fragment.setArrayList(regionArrayList, city);
                                ft.replace(R.id.main_fragment, fragment).addToBackStack(fragment.getClass().getSimpleName()).commit();

                            } catch (Exception e) {
                                Log.e("Runtime Error", e.toString());
                                e.printStackTrace();
                                Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                region = jsonArray.getJSONObject(i);
                                // The value is discarded, but a missing "id" key still throws and
                                // stops the tap.
                                region.getString("id");
                                String longitude = region.getString("longitude");
                                String latitude = region.getString("latitude");
                                String address = region.getString("address");
                                String contact = region.getString("contact");
                                String contact_info = region.getString("contact_info");
                                String prayer_tower_name = region.getString("prayer_tower_name");
                                if (!longitude.isEmpty() && !latitude.isEmpty()) {
                                    // A non-numeric string throws NumberFormatException, which the
                                    // outer catch takes like a JSON error.
                                    CityFragment.this.longitude = Double.parseDouble(longitude);
                                    CityFragment.this.latitude = Double.parseDouble(latitude);
                                } else {
                                    CityFragment.this.longitude = 0;
                                    CityFragment.this.latitude = 0;
                                }
                                // Region takes the field values, so after this loop the fields
                                // hold the last entry's coordinates.
                                regionArrayList.add(new Region(address, contact, CityFragment.this.latitude, CityFragment.this.longitude, contact_info, prayer_tower_name));
                            }
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            RegionFragment fragment = new RegionFragment();
                            fragment.setArrayList(regionArrayList, city);
                            ft.replace(R.id.main_fragment, fragment).addToBackStack(fragment.getClass().getSimpleName()).commit();

                        }
                    } catch (JSONException | NumberFormatException e) {
                        Log.e("Error ", e.toString());
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.tryAgain, Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }
        return parentView;
    }

    /**
     * Must be called before onCreateView, since setAdapter and the click handler both read this
     * list.
     */
    void setCityList(ArrayList<City> city) {
        this.cityArrayList = city;
    }

    void setUpUI(View v) {
        list = (ListView) parentView.findViewById(R.id.cityListView);
        t1 = (TextView) parentView.findViewById(R.id.cityName);

    }

    /**
     * Binds each city to the prayer_tower_city_row layout; a null list is handed on to CityAdapter
     * as it is.
     */
    void setAdapter() {
        CityAdapter adapter = new CityAdapter(getActivity(), R.layout.prayer_tower_city_row, cityArrayList);
        list.setAdapter(adapter);
    }

    /**
     * The object the click handler reads region arrays from; it must be set before the first tap.
     */
    void setJson(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
