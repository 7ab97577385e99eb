// Stand-in for the Alipay payment client (a billing service): every payment answers unpaid (cancelled, 6001) unless a
// test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The client's answer when the payment was not made: cancelled by the user. */
	static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

	private static volatile String resultForTest;

	public PayTask(Activity activity) {
	}

	/** Answers in the client's "resultStatus={..};memo={..};result={..}" form. */
	public String pay(String orderInfo) {
		// Answers at once, where Alipay's client blocks the caller until paid.
		String r = resultForTest;
		return r != null ? r : UNPAID;
	}

	/** For tests only: the answer pay() gives from now on (null: unpaid again). */
	public static void setResultForTest(String result) {
		resultForTest = result;
	}
}
