/*
 * A settings screen built into the base activity's container. Each row opens another screen,
 * checks for an app update, clears cached preferences, or signs out locally. A switch shows
 * SPHelper's accept flag and turns push on or off when toggled. To clear the cache, it shows a
 * progress dialog and clears the preferences. A background thread then waits two seconds and posts
 * to cleanCacheHandler, which closes the dialog and shows a success toast on the main thread.
 */
package com.sylavik.mall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.igexin.sdk.PushManager;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.LoginBean;
import com.sylavik.mall.bean.ShareUpdateBean;
import com.sylavik.mall.task.AppInfoTask;
import com.sylavik.mall.task.LogoutTask;
import com.sylavik.mall.utils.SPHelper;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.utils.UpdateSoft;
import com.sylavik.mall.widget.SwitchView;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		TitleBarView.OnClickTitleListener {

	private View settingView;
	private FrameLayout frame_clean_cache, frame_share, frame_update_version,
			frame_help_center, frame_about_us, frame_feedback, frame_save_flow,
			frame_logout;
	private ProgressDialog progressDialog;

	private Button btn_exit;

	private ToastUtil toastUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// toastUtil is set after init. That works because init shows no toast, and the click
		// handlers that use it run only after onCreate returns.
		init();
		toastUtil = new ToastUtil(this);
	}

	private void init() {

		titleBarView.bindTitleStrContent("设置", true);
		titleBarView.setOnClickTitleListener(this);

		settingView = inflater.inflate(R.layout.view_setting, null);
		ll_container.addView(settingView);

		frame_clean_cache = (FrameLayout) settingView
				.findViewById(R.id.frame_clean_cache);
		frame_share = (FrameLayout) settingView.findViewById(R.id.frame_share);
		frame_update_version = (FrameLayout) settingView
				.findViewById(R.id.frame_update_version);
		frame_help_center = (FrameLayout) settingView
				.findViewById(R.id.frame_help_center);
		frame_about_us = (FrameLayout) settingView
				.findViewById(R.id.frame_about_us);
		frame_logout = (FrameLayout) settingView
				.findViewById(R.id.frame_logout);
		btn_exit = (Button) settingView.findViewById(R.id.btn_exit);

		// The exit button is resized to a 300 by 65 layout.
		UIResize.setFrameResizeUI(btn_exit, 300, 65);

		frame_clean_cache.setOnClickListener(this);
		frame_share.setOnClickListener(this);
		frame_update_version.setOnClickListener(this);
		frame_help_center.setOnClickListener(this);
		frame_about_us.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		// The switch is found through the activity rather than settingView, which works because
		// settingView is already added to the activity's view tree.
		final SwitchView switchView = (SwitchView) findViewById(R.id.switchview);

		// The saved state is restored before the listener is attached, so restoring it neither
		// writes the flag back nor toggles push.
		if (SPHelper.getIsAccept()) {
			switchView.setSwitchStatus(true);
		} else {
			switchView.setSwitchStatus(false);
		}

		switchView
				.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {

					@Override
					public void onSwitchChanged(boolean isUp) {
						// The flag is saved before push is switched, so the stored value matches
						// the switch even if the push call fails.
						SPHelper.setIsAccept(isUp);

						if (isUp) {
							PushManager.getInstance().turnOnPush(
									SettingActivity.this);
						} else {
							PushManager.getInstance().turnOffPush(
									SettingActivity.this);
						}

					}
				});
		doAdapt();

	}

	private void doAdapt() {

		UIResize.setLinearResizeUINew3(frame_logout, 640, 90);

	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.frame_clean_cache:

			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("请稍等");
			progressDialog.setMessage("正在清除缓存!");
			progressDialog.show();
			// The preferences are cleared at once, before the thread starts; the two-second wait
			// does no clearing work.
			cleanSharedPreference(this);

			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The handler is created along with the activity on the main thread, so the
					// dialog is dismissed there and not on this worker thread.
					cleanCacheHandler.sendMessage(cleanCacheHandler.obtainMessage());
				}
			}).start();

			break;
		case R.id.frame_share:
			intent = new Intent(this, ShareActivity.class);
			startActivity(intent);

			break;
		case R.id.frame_update_version:
			// Requests the app info for the "android" platform; the reply decides whether an
			// update prompt appears.
			getAppInfoTask("android");
			break;

		// 常见问题
		case R.id.frame_help_center:
			intent = new Intent(this, HelpClassifyFirstActivity.class);
			startActivity(intent);
			break;

		// 关于我们
		case R.id.frame_about_us:
			intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_exit:
			toastUtil.showDefultToast("安全退出");
			// Signs out locally only: it clears the user id and the saved password, and sends
			// nothing to the server.
			AppShareData.userId = "";
			SPHelper.setPassword("");
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Runs once for each clear-cache tap, on the looper of the thread that created the activity.
	 */
	private Handler cleanCacheHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			toastUtil.showDefultToast("清除成功！");
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// 离开时关闭清除缓存的对话框，之后到达的消息只提示清除成功
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {

	}

	/**
	 * Status "1" clears the user id and closes the screen. Any other status shows a failure toast,
	 * and a null bean shows nothing.
	 */
	private void logout() {

		LogoutTask logoutTask = new LogoutTask(new com.sylavik.mall.task.Callback<LoginBean>() {

			@Override
			public void onFinish(LoginBean bean) {
				if (bean != null) {
					if (bean.getStatus().equals("1")) {
						toastUtil.showDefultToast("注销成功");
						AppShareData.userId = "";
						finish();
					} else {
						toastUtil.showDefultToast("注销失败");
					}
				}
			}
		}, this, true);

		logoutTask.execute(new String[] {});
	}

	/**
	 * A non-null reply is handed to UpdateSoft with this activity; a null reply shows a toast
	 * saying the latest version could not be fetched.
	 */
	private void getAppInfoTask(String type) {

		AppInfoTask appInfoTask = new AppInfoTask(

		new com.sylavik.mall.task.Callback<ShareUpdateBean>() {

			@Override
			public void onFinish(ShareUpdateBean bean) {
				if (bean != null) {

					new UpdateSoft(SettingActivity.this, true, bean, true);

				} else {
					toastUtil.showDefultToast("无法获取最新版本信息");
				}

			}
		}, this, true);
		appInfoTask.execute(new String[] { type });
	}

}
