/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here). pay() answers
 * unpaid (resultStatus 6001, cancelled); only a test's own call to setPaidForTest(true) makes it
 * answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid = false;

	public PayTask(Activity activity) {
	}

	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
