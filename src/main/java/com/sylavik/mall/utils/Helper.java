/*
 * Hides the soft keyboard for the window that holds the given EditText.
 */
package com.sylavik.mall.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Helper {

	public static void hideSoftKeyBoard(Context cxt, EditText et_info)
	{
		InputMethodManager imm = (InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view must be attached to a window, or its window token is null.
		imm.hideSoftInputFromWindow(et_info.getWindowToken(), 0);
	}
}
