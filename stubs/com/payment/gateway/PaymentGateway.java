// Stand-in for the payment gateway (billing, not served here): it answers an order at once, and
// declines every payment unless a test's own call setPaid(true) says it is paid.
package com.payment.gateway;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentGateway
{
	private static boolean paid;

	private static int lastPaymentId = 1000;

	private PaymentGateway()
	{
	}

	public static void setPaid(boolean paid)
	{
		PaymentGateway.paid = paid;
	}

	// The answer: the order's fields with the gateway's PaymentId, AccountId, ResponseCode (0: paid)
	// and PaymentStatus.
	public static JSONObject pay(JSONObject order) throws JSONException
	{
		JSONObject answer = new JSONObject(order.toString());
		answer.put("PaymentId", String.valueOf(++lastPaymentId));
		answer.put("AccountId", "10001");
		answer.put("ResponseCode", paid ? "0" : "1");
		answer.put("PaymentStatus", paid ? "Transaction Successful!" : "Transaction Declined!");
		return answer;
	}
}
