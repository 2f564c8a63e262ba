/*
 * Puts focus on a view and asks the input method to show the soft keyboard for it.
 */
package com.evrelin.client.uitl;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SystemTool {

	public static void showSoftInput(Context context, View view) {
		// Focus comes first, because the input method shows the keyboard for the focused view.
		view.requestFocus();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view,
				InputMethodManager.SHOW_IMPLICIT);
	}
}
