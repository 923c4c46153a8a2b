/*
 * Builds a donation form from the donor details in its arguments and from two hint ids that
 * subclasses set in their constructors. A non-zero hint shows the matching detail or date field
 * and makes it required. pay checks the amount and the required fields, packs an order JSON with
 * donor, amount and description, and passes it to PaymentGateway.pay. The reply goes to answer,
 * which subclasses may override; the default copies reply fields into an Intent for
 * StatusActivity.
 */
package com.Zalnevan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.MellaVia.StatusActivity;
import com.jc.english.MainActivity;
import com.jc.english.R;
import com.payment.gateway.PaymentGateway;

import org.json.JSONException;
import org.json.JSONObject;

// A donation form that DonateProfile opens: it shows the donor from its bundle, asks the amount
// (and the form's own detail and date, where it has them), hands the donation to the payment
// gateway and opens the gateway's answer in StatusActivity.
public class SupportForm extends Fragment
{
	private static final String PREF_NAME = "JesusCallsUpdate";

	// The hints of the form's own fields; 0 when the form does not ask for it.
	int detailHint, dateHint;

	/**
	 * A title set before the view is created wins over the Title argument.
	 */
	private String title;

	private EditText amount, detail, date;

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.support_form, container, false);
		// The arguments carry Title, FULL_NAME, address, city, state, pincode and phone; a missing
		// one appears as the text null in the donor block.
		Bundle bundle = getArguments();
		((TextView) view.findViewById(R.id.support_form_title)).setText(title != null ? title : bundle.getString("Title"));
		((TextView) view.findViewById(R.id.support_form_donor)).setText(bundle.getString("FULL_NAME") + "\n" + bundle.getString("address")
				+ "\n" + bundle.getString("city") + ", " + bundle.getString("state") + " " + bundle.getString("pincode") + "\n" + bundle.getString("phone"));
		amount = (EditText) view.findViewById(R.id.support_amount);
		detail = (EditText) view.findViewById(R.id.support_detail);
		date = (EditText) view.findViewById(R.id.support_date);
		// Only a form whose hint is set shows this field, and only such a form checks it in pay.
		if (detailHint != 0)
		{
			detail.setHint(detailHint);
			detail.setVisibility(View.VISIBLE);
		}
		if (dateHint != 0)
		{
			date.setHint(dateHint);
			date.setVisibility(View.VISIBLE);
			// Tapping the date field opens a SimpleDialog, which is given the field to write the
			// chosen date into.
			date.setOnClickListener(v -> {
				SimpleDialog dialog = new SimpleDialog();
				dialog.setText(date);
				dialog.show(getFragmentManager(), "date");
			});
		}
		view.findViewById(R.id.support_pay).setOnClickListener(v -> pay());
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		((MainActivity) getActivity()).SetTopNavigation();
		((MainActivity) getActivity()).setSupportTop();
	}

	private void pay()
	{
		// Only a whole number without a leading zero passes: 250 is accepted, while 0, 050, 12.5,
		// -5 and an empty field are refused.
		if (!amount.getText().toString().matches("[1-9][0-9]*"))
		{
			Toast.makeText(getActivity(), R.string.support_enter_amount, Toast.LENGTH_LONG).show();
			return;
		}
		// The detail must hold non-blank text and the date any text at all, each only when its
		// hint is set.
		if ((detailHint != 0 && detail.getText().toString().trim().isEmpty()) || (dateHint != 0 && date.getText().length() == 0))
		{
			Toast.makeText(getActivity(), R.string.support_fill_details, Toast.LENGTH_LONG).show();
			return;
		}
		Bundle bundle = getArguments();
		try
		{
			JSONObject order = new JSONObject();
			order.put("BillingName", bundle.getString("name"));
			// The e-mail comes from the saved preferences and is empty when none has been saved.
			order.put("BillingEmail", getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("email", ""));
			order.put("BillingPhone", bundle.getString("phone"));
			// PaymentSuccessActivity reads the plan, the amount and the app's reference back from
			// these three fields.
			order.put("BillingAddress", bundle.getString("Title"));
			order.put("BillingPostalCode", amount.getText().toString());
			// A reference made of JC followed by the current millisecond clock; StatusActivity
			// gets it back as transid.
			order.put("DeliveryCity", "JC" + System.currentTimeMillis());
			order.put("DeliveryAddress", bundle.getString("address") + ", " + bundle.getString("city") + ", "
					+ bundle.getString("state") + " " + bundle.getString("pincode"));
			order.put("Amount", amount.getText().toString());
			// Fields the form does not ask for are empty, and trim drops the spaces they leave; a
			// title of Seed with no detail or date gives just Seed.
			order.put("Description", (bundle.getString("Title") + " " + detail.getText() + " " + date.getText()).trim());
			// The gateway's reply comes back from the call itself and goes straight to answer.
			answer(PaymentGateway.pay(order));
		}
		catch (JSONException e)
		{
			// A JSON error, whether in building the order or in reading the reply in answer, is
			// only logged; the user stays on the form with no message.
			e.printStackTrace();
		}
	}

	// StatusActivity shows the gateway's answer and reports its status to the server.
	void answer(JSONObject answer) throws JSONException
	{
		Intent intent = new Intent(getActivity(), StatusActivity.class);
		// getString throws if the reply lacks any of these keys, which ends in pay's catch, and no
		// screen opens.
		intent.putExtra("transStatus", answer.getString("PaymentStatus"));
		// transid is read from the reply's DeliveryCity, the field that pay filled with the JC
		// reference.
		intent.putExtra("transid", answer.getString("DeliveryCity"));
		intent.putExtra("jsondata", answer.getString("PaymentId"));
		intent.putExtra("name", answer.getString("BillingName"));
		intent.putExtra("email", answer.getString("BillingEmail"));
		intent.putExtra("amount", answer.getString("Amount"));
		intent.putExtra("plan", answer.getString("BillingAddress"));
		startActivity(intent);
	}
}
