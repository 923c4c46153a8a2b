// Stand-in for the maps library's GoogleMap (not served here): it keeps the markers added and the
// last camera move, so they can be read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap
{
	public final List<MarkerOptions> markers = new ArrayList<>();

	public CameraUpdate camera;

	private final UiSettings uiSettings = new UiSettings();

	public UiSettings getUiSettings()
	{
		return uiSettings;
	}

	/**
	 * Returns no Marker, unlike the library.
	 */
	public void addMarker(MarkerOptions options)
	{
		markers.add(options);
	}

	public void animateCamera(CameraUpdate update)
	{
		camera = update;
	}
}
