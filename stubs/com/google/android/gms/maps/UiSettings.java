// Stand-in for the maps library's UiSettings (not served here): it keeps the zoom controls flag.
package com.google.android.gms.maps;

public class UiSettings
{
	public boolean zoomControlsEnabled;

	public void setZoomControlsEnabled(boolean enabled)
	{
		zoomControlsEnabled = enabled;
	}
}
