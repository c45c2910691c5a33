/*
 * AsyncTask base that can show a progress dialog while work runs, then hands the result to a
 * callback on the UI thread.
 */
package com.sylavik.mall.task;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

@SuppressLint("NewApi")
public abstract class Task<T,V> extends AsyncTask<T, Void, V>{
	
	Callback<V> callback;
	
	ProgressDialog progressDialog = null;
	
	Context mContext;
	
	/**
	 * The dialog is always created, but shown only when isShowProgress is true.
	 */
	public Task(Callback<V> callback, Context context, boolean isShowProgress) {
		this.callback = callback;
		this.mContext=context;
		initProgress();
		if (isShowProgress) {
			progressDialog.show();
		}
	}
	
	private void initProgress() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("正在请求数据");
	}
	
	@Override
	protected void onPostExecute(V result) {
		// The callback runs before the dialog closes; a null callback just closes it.
		if (callback != null)
			callback.onFinish(result);
		progressDialog.dismiss();
	}
	
}
