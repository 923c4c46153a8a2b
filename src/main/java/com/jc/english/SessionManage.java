/*
 * Keeps the login in a private preferences file: createLogin sets the logged-in flag with the name
 * and email in one edit, isLoggedIn reads that flag back as false until it has been set, and
 * setKeyIsLoginFirst stores a separate first-login flag.
 */
package com.jc.english;

import android.content.Context;
import android.content.SharedPreferences;

// Keeps the login in the app's preferences file, under the keys the screens read.
public class SessionManage
{
	private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

	private static final String KEY_IS_LOGIN_FIRST = "isLoginFirst";

	public static final String KEY_NAME = "username";

	public static final String KEY_EMAIL = "email";

	private SharedPreferences pref;

	public SessionManage(Context context)
	{
		pref = context.getSharedPreferences(Constants.SHARED_PREF, Context.MODE_PRIVATE);
	}

	public void createLogin(String name, String email)
	{
		// commit writes before it returns, so a read straight after this sees all three values.
		pref.edit().putBoolean(KEY_IS_LOGGED_IN, true).putString(KEY_NAME, name).putString(KEY_EMAIL, email).commit();
	}

	public boolean isLoggedIn()
	{
		return pref.getBoolean(KEY_IS_LOGGED_IN, false);
	}

	public void setKeyIsLoginFirst(boolean isLoginFirst)
	{
		pref.edit().putBoolean(KEY_IS_LOGIN_FIRST, isLoginFirst).commit();
	}
}
