package com.Zalnevan;

import com.jc.english.R;

// The form of a new member of a young couples' or family plan: it asks the wedding date.
public class Young_New_Fragment extends SupportForm
{
	public Young_New_Fragment()
	{
		// This is set in the constructor, so it is in place before the form's view is made.
		dateHint = R.string.support_wedding_date;
	}
}
