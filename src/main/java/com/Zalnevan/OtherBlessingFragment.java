package com.Zalnevan;

import com.jc.english.R;

// The form of a blessing plan for someone else: it asks that one's name and date of birth.
public class OtherBlessingFragment extends SupportForm
{
	public OtherBlessingFragment()
	{
		// These non-zero hints make SupportForm show both fields and require them.
		detailHint = R.string.support_other_name;
		dateHint = R.string.support_birth_date;
	}
}
