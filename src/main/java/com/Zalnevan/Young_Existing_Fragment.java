package com.Zalnevan;

import com.jc.english.R;

// The form of an existing member of a young couples' or family plan: it asks the member ID.
public class Young_Existing_Fragment extends SupportForm
{
	public Young_Existing_Fragment()
	{
		// This is set in the constructor, so it is in place before the form's view is made.
		detailHint = R.string.support_member_id;
	}
}
