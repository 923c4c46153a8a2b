/*
 * Lists the regions passed in through setArrayList and opens a map for the tapped one. The list
 * view and its RegionAdapter are built once and cached in rootView. A tap reads that region's
 * address, contact and coordinates into a new EventMapFragment, which replaces the main container
 * and goes on the back stack.
 */
package com.Zalnevan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Adapter.RegionAdapter;
import com.Model.Region;
import com.jc.english.MainActivity;
import com.jc.english.R;

import java.util.ArrayList;

public class RegionFragment extends Fragment {
ArrayList<Region> regionArrayList;
RegionAdapter Adapter;
ListView lv1;
View rootView;
String cityName;

	/**
	 * Must be called before the view is first created, because onCreateView builds the adapter
	 * from these two fields.
	 */
	void setArrayList(ArrayList<Region> regionArrayList,String cityName) {
	this.regionArrayList = regionArrayList;
		this.cityName = cityName;
}
	/**
	 * The cast requires the host activity to be MainActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		((MainActivity)activity).SetTopNavigation();

	}

	@Override
	public void onResume() {
		super.onResume();



		((MainActivity)getActivity()).setPrayer_towersTop();

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		  // When the fragment returns from the back stack, the cached view is reused, so the list,
		  // adapter and click listener are built only once.
		  if (rootView == null) {
			  rootView = inflater.inflate(R.layout.region_list_layout, container, false);

			  lv1 = (ListView) rootView.findViewById(R.id.list);
			  Adapter = new RegionAdapter(getActivity(), R.layout.region_list_item, regionArrayList,cityName);
			  lv1.setAdapter(Adapter);
			  setListViewClick(lv1);
			  Log.e("Root View ", "" + lv1.getChildCount());
		  }
		return rootView;
	}
	void setListViewClick(ListView lv1) {
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes regionArrayList directly, which is the same list the
				// adapter was built from.
				String Address = regionArrayList.get(position).getAddress();
				String Contact = regionArrayList.get(position).getContact();
				double Latitude = regionArrayList.get(position).getLatitude();
				double Longitude = regionArrayList.get(position).getLongitude();
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				EventMapFragment mapFragment = new EventMapFragment();
				mapFragment.setLocation(Latitude, Longitude, Address, Contact);
				// The map is added to the back stack, so Back returns to this list.
				fragmentTransaction.replace(R.id.main_fragment, mapFragment).addToBackStack(mapFragment.getClass().getSimpleName()).commit();
			}
		});
	}

}
