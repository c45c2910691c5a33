/*
 * Binds a phone number or email to the current user with a verification code. The intent's "type"
 * chooses the mode ("0" phone, anything else email), and "name" prefills the account field. The
 * get-code button validates the field for that mode and requests a code, and the bind button sends
 * the user id, account, code and mode to the server. On a bind status of "1" the activity returns
 * result code 403 with the account under "names" and finishes.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.task.BindTask;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GetRegCodeTask;
import com.sylavik.mall.utils.Helper;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindActivity extends BaseActivity implements
		TitleBarView.OnClickTitleListener, View.OnClickListener {
	private View bindView;
	/**
	 * Mode flag: "0" means phone and any other value means email; it is also passed to both tasks.
	 */
	private String type = "0";
	private String name = "";
	private EditText edit_username;
	private TextView text_reg_type;
	private EditText edit_reg_code;
	private Button btn_get_reg_code, btn_register;

	private ToastUtil toastUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindView = inflater.inflate(R.layout.view_bind, null);

		ll_container.addView(bindView);

		toastUtil = new ToastUtil(this);
		// Missing extras leave the defaults in place, so an intent without "type" opens in phone
		// mode.
		if (getIntent() != null) {
			if (getIntent().getStringExtra("type") != null)
				type = getIntent().getStringExtra("type");
			if (getIntent().getStringExtra("name") != null)
				name = getIntent().getStringExtra("name");
		}

		init();
	}

	private void init() {
		titleBarView.bindTitleStrContent("绑定", true);
		titleBarView.setOnClickTitleListener(this);

		text_reg_type = (TextView) bindView.findViewById(R.id.text_reg_type);
		edit_reg_code = (EditText) bindView.findViewById(R.id.edit_reg_code);
		btn_get_reg_code = (Button) bindView
				.findViewById(R.id.btn_get_reg_code);
		btn_get_reg_code.setOnClickListener(this);

		btn_register = (Button) bindView.findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		edit_username = (EditText) bindView.findViewById(R.id.edit_username);

		UIResize.setLinearResizeUINew3(btn_register, 640, 90);
		edit_username.setText(name);
		if ("0".equals(type)) {
			text_reg_type.setText("手机");
			edit_username.setHint("请输入您的手机号");
		} else {
			text_reg_type.setText("邮箱");
			edit_username.setHint("请输入您的邮箱");
		}
	}

	private void hideSoftKeyboard() {
		Helper.hideSoftKeyBoard(BindActivity.this, edit_username);
	}

	@Override
	public void onClick(View v) {
		String username = "";

		switch (v.getId()) {
		case R.id.btn_get_reg_code:
			// Unlike the bind path, this value is not trimmed, so input with surrounding spaces
			// fails the pattern.
			username = edit_username.getText().toString();
			if ("0".equals(type)) {
				if (!isPhoneNumber(username)) {
					toastUtil.showDefultToast("请输入正确的手机号");
				} else {
					getRegCode(type, username);
				}
			} else {
				if (!isEmail(username)) {
					toastUtil.showDefultToast("请输入正确的邮箱");
				} else {
					getRegCode(type, username);
				}
			}

			break;
		case R.id.btn_register:
			hideSoftKeyboard();

			username = edit_username.getText().toString().trim();
			String regCode = edit_reg_code.getText().toString().trim();

			// Only the network is checked here; empty fields are rejected inside doBind before any
			// task runs.
			if (Util.isNetworkAvailable(BindActivity.this)) {
				doBind(username, regCode);

			} else {
				toastUtil.showDefultToast("无网络服务！");
			}

			break;
		default:
			break;
		}
	}

	private boolean isPhoneNumber(String phone) {
		String regex = "^((1[3-9]))\\d{9}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	private boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 用验证码绑定账号
	 * 
	 * @param username
	 * @param regCode
	 */
	private void doBind(String username, String regCode) {
		if (TextUtils.isEmpty(username)) {
			toastUtil.showDefultToast("账号不能为空");
			return;
		}
		if (TextUtils.isEmpty(regCode)) {
			toastUtil.showDefultToast("验证码不能为空");
			return;
		}

		// BindTask receives the user id, account, code and mode in that order; a null bean gives
		// no feedback at all.
		new BindTask(new Callback<BaseBean>() {

			@Override
			public void onFinish(BaseBean bean) {
				if (bean != null) {
					toastUtil.showDefultToast(bean.getShowMessage());
					if (bean.getStatus().equals("1")) {
						Intent intent = new Intent();
						// Reads the field again when the result arrives, rather than using the
						// username that was sent.
						intent.putExtra("names", edit_username.getText()
								.toString().trim());
						setResult(403, intent);
						finish();
					}
				}

			}
		}, this, true).execute(AppShareData.userId, username, regCode, type);
	}

	private void getRegCode(String regType, String username) {
		if (TextUtils.isEmpty(username)) {
			toastUtil.showDefultToast("账号不能为空");
			return;
		}
		if (Util.isNetworkAvailable(BindActivity.this)) {
			new GetRegCodeTask(new Callback<BaseBean>() {

				@Override
				public void onFinish(BaseBean bean) {
					if (bean != null) {
						// Status "0" shows the server's message, and any other status is reported
						// as the code having been sent.
						if (bean.getStatus().equals("0")) {
							toastUtil.showDefultToast(bean.getShowMessage());
						} else {
							toastUtil.showDefultToast("验证码已发送");
						}
					}

				}
			}, this, true).execute(regType, username);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {

	}

}
