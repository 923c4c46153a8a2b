package com.jc.english;

import android.app.Application;
import android.util.Log;

public class MyApplication extends Application
{
	private static final String TAG = "MyApplication";

	private static MyApplication mInstance;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// This is set here, so getInstance returns null before the application's onCreate runs.
		mInstance = this;
	}

	public static synchronized MyApplication getInstance()
	{
		return mInstance;
	}

	// The analytics service is not part of this build: screen views and events are only logged.
	public void trackScreenView(String screenName)
	{
		Log.i(TAG, "screen: " + screenName);
	}

	public void trackEvent(String category, String action, String label)
	{
		Log.i(TAG, "event: " + category + " / " + action + " / " + label);
	}
}
