/*
 * Shows short text toasts, keeping one Toast per instance and reusing it, so later calls change
 * its text instead of creating new toasts.
 */
package com.sylavik.mall.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private Context context;
	private Toast toast = null;

	public ToastUtil(Context context) {
		super();
		this.context = context;
	}

	public void showDefultToast(String title) {
		if (toast == null) {
			toast = Toast.makeText(context, title, Toast.LENGTH_SHORT);
			toast.show();
		} else {
			toast.setText(title);
			toast.show();
		}
	}

}
