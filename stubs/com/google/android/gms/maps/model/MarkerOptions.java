// Stand-in for the maps library's MarkerOptions (not served here): a marker's position, title and snippet.
package com.google.android.gms.maps.model;

public class MarkerOptions
{
	public LatLng position;

	public String title, snippet;

	public MarkerOptions position(LatLng position)
	{
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title)
	{
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet)
	{
		this.snippet = snippet;
		return this;
	}
}
