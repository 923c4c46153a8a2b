package com.jc.english;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

// The server calls that several screens share: the body a GET or a form POST answers (null when
// the server can't be reached), and the language part of a table's name.
public final class ServerCalls
{
	private ServerCalls()
	{
	}

	public static String get(String url)
	{
		try
		{
			// Only IOException is caught here; other exceptions reach the caller.
			return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
		}
		catch (IOException e)
		{
			// The log entry carries the URL that failed.
			Log.e("ServerCalls", url, e);
			return null;
		}
	}

	// The form is url-encoded by the caller; the server's forms end with "&EOF=NULL".
	public static String post(String url, String form)
	{
		try
		{
			HttpPost httppost = new HttpPost(url);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			// A form "email=a%40b.c" is sent as "email=a%40b.c&EOF=NULL"; an empty form is sent as
			// "&EOF=NULL".
			httppost.setEntity(new StringEntity(form + "&EOF=NULL", "UTF-8"));
			return EntityUtils.toString(new DefaultHttpClient().execute(httppost).getEntity());
		}
		catch (IOException e)
		{
			Log.e("ServerCalls", url, e);
			return null;
		}
	}

	// The saved language (LANGUAGE: en, te, ta, ml or hi) as the tables name it.
	public static String tableLanguage(Context context)
	{
		String language = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE).getString("LANGUAGE", "en");
		// "ta" gives "tamil". A missing or unknown language gives "eng".
		return language.equals("te") ? "telugu" : language.equals("ta") ? "tamil"
				: language.equals("ml") ? "mal" : language.equals("hi") ? "hindi" : "eng";
	}
}
