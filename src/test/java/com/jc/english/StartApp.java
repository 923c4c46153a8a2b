/*
 * Builds LoginActivity and, when it starts MainActivity at once, builds that activity from the
 * started intent. It then gives pending work time before walking the shown screen's view tree and
 * printing each visible text.
 */
package com.jc.english;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

// The app's start: the stub server, then the launcher activity in Robolectric; prints the texts of
// the screen it shows (run by the README's start command, not by the test run).
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		StubServer.ensureRunning();
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName()))
		{
			activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		}
		// The condition never holds, so printing starts only once waitFor gives up on it.
		StubServer.waitFor(() -> false);
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view)
	{
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView)
		{
			TextView text = (TextView) view;
			// An empty EditText prints its hint in brackets, so a hint "Email" prints as "[Email]"
			// and a null hint as "[null]". Other empty texts print nothing.
			String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString() : "[" + text.getHint() + "]";
			if (shown.length() > 0)
			{
				System.out.println(shown);
			}
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
