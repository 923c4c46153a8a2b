// Stand-in for the AppInvite library (not served here): its IntentBuilder builds the invite intent.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation
{
	public static final String ACTION = "com.google.android.gms.appinvite.ACTION_APP_INVITE";

	public static class IntentBuilder
	{
		private final Intent intent = new Intent(ACTION);

		public IntentBuilder(CharSequence title)
		{
			intent.putExtra("title", title);
		}

		public IntentBuilder setMessage(CharSequence message)
		{
			intent.putExtra("message", message);
			return this;
		}

		public IntentBuilder setDeepLink(Uri deepLink)
		{
			intent.putExtra("deepLink", deepLink);
			return this;
		}

		public IntentBuilder setCustomImage(Uri image)
		{
			intent.putExtra("customImage", image);
			return this;
		}

		public IntentBuilder setCallToActionText(CharSequence text)
		{
			intent.putExtra("callToActionText", text);
			return this;
		}

		public Intent build()
		{
			return intent;
		}
	}
}
