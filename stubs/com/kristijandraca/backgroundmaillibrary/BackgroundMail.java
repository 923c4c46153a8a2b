// Stand-in for the BackgroundMail library (not served here): a plain mail service that keeps the
// message it is given and only logs it when sent.
package com.kristijandraca.backgroundmaillibrary;

import android.content.Context;
import android.util.Log;

public class BackgroundMail
{
	private String userName, password, mailTo, subject, body;

	public BackgroundMail(Context context, String language)
	{
	}

	public void setGmailUserName(String userName)
	{
		this.userName = userName;
	}

	public void setGmailPassword(String password)
	{
		this.password = password;
	}

	public void setMailTo(String mailTo)
	{
		this.mailTo = mailTo;
	}

	public void setFormSubject(String subject)
	{
		this.subject = subject;
	}

	public void setFormBody(String body)
	{
		this.body = body;
	}

	public void send()
	{
		Log.i("BackgroundMail", "from " + userName + " to " + mailTo + ": " + subject + "\n" + body);
	}
}
