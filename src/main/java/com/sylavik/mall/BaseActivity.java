/*
 * Base for the app's screens: it sets a shared layout holding a title bar and an empty container.
 * It exposes the inflater, title bar and container so subclasses can add their own content after
 * calling super.onCreate. It also carries helpers for phone checks, wiping stored preferences and
 * deriving image variant names.
 */
package com.sylavik.mall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sylavik.mall.baseview.TitleBarView;

import java.io.File;

public class BaseActivity extends Activity {

	public LayoutInflater inflater;
	public TitleBarView titleBarView;
	public LinearLayout ll_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_base);
		initViews();
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);
		titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
	}

	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly eleven digits whose first is 1 and second is 3 to 9; empty or null input
		// returns false before any matching.
		String telRegex = "^((1[3-9]))\\d{9}$";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * 清除应用的SharedPreferences文件
	 */
	public void cleanSharedPreference(Context context) {
		deleteFilesByDirectory(new File("/data/data/" + context.getPackageName()
				+ "/shared_prefs"));
	}

	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			// Deletes only the direct entries and ignores each delete result; nothing is recursed
			// into.
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	public String getWap1Pic(String pic) {
		String pics = "";
		if (!"".equalsIgnoreCase(pic)) {
			// Inserts the suffix before the extension taken from the last dot, e.g. "a.jpg"
			// becomes "a_wap1.jpg". With null input or no dot, lastIndexOf or substring throws,
			// the exception is printed, and the empty string is returned; getWap2Pic does the same
			// with "_wap2".
			try {
				pics = pic.replace(pic.substring(pic.lastIndexOf(".")), "_wap1"
						+ pic.substring(pic.lastIndexOf(".")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pics;
	}

	public String getWap2Pic(String pic) {
		String pics = "";
		if (!"".equalsIgnoreCase(pic)) {
			try {
				pics = pic.replace(pic.substring(pic.lastIndexOf(".")), "_wap2"
						+ pic.substring(pic.lastIndexOf(".")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pics;
	}
}
