package com.Zalnevan;

import android.content.Intent;

import com.jc.english.PaymentSuccessActivity;

import org.json.JSONException;
import org.json.JSONObject;

// The form of a plain donation: a paid one opens PaymentSuccessActivity, which lists the gateway's
// answer (given whole as payment_id); a declined one opens StatusActivity like the other forms.
public class DonationNewFragment extends SupportForm
{
	@Override
	void answer(JSONObject answer) throws JSONException
	{
		// Only ResponseCode "0" counts as paid. Any other code takes the StatusActivity path, and
		// a missing one throws JSONException.
		if (!answer.getString("ResponseCode").equals("0"))
		{
			super.answer(answer);
			return;
		}
		Intent intent = new Intent(getActivity(), PaymentSuccessActivity.class);
		intent.putExtra("payment_id", answer.toString());
		startActivity(intent);
	}
}
