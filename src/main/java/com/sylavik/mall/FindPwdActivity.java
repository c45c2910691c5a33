/*
 * Password recovery page that requests a verification code and then submits a new password. The
 * account field decides the code channel: a phone number gives regType 0 and an email gives 1, and
 * getRegCode sends that as a string. Submission validates the fields locally, checks connectivity
 * and runs FindPwdTask. On a status of "1" it stores the new credentials through SPHelper. Any
 * non-null result shows the server message and closes the page.
 */
package com.sylavik.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.FindPwdTask;
import com.sylavik.mall.task.GetRegCodeTask;
import com.sylavik.mall.utils.Helper;
import com.sylavik.mall.utils.SPHelper;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码页面
 */
public class FindPwdActivity extends BaseActivity implements TitleBarView.OnClickTitleListener,
		View.OnClickListener {

	private View findpwdView;

	// 验证码
	private EditText edit_reg_code;

	/**
	 * Requests a verification code for the account currently typed in edit_username.
	 */
	private Button btn_get_reg_code;

	// 提交
	private Button btn_register;

	// 新密码
	private EditText edit_pwd;

	// 账号
	private EditText edit_username;

	// 确认新密码
	private EditText edit_confirm_pwd;
	
	private ToastUtil toastUtil;

	// 按照手机按照邮箱  0手机  1邮箱
	private int regType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findpwdView = inflater.inflate(R.layout.view_findpwd, null);
		ll_container.addView(findpwdView);
		toastUtil = new ToastUtil(this);
		init();
	}

	private void init(){
		titleBarView.bindTitleStrContent("密码找回",true);
		titleBarView.setOnClickTitleListener(this);
		
		edit_reg_code = (EditText) findpwdView.findViewById(R.id.edit_reg_code);

		btn_get_reg_code = (Button) findpwdView.findViewById(R.id.btn_get_reg_code);
		btn_get_reg_code.setOnClickListener(this);

		btn_register = (Button) findpwdView.findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);

		edit_pwd = (EditText) findpwdView.findViewById(R.id.edit_pwd);
		edit_username = (EditText) findpwdView.findViewById(R.id.edit_username);
		edit_confirm_pwd = (EditText) findpwdView.findViewById(R.id.edit_confirm_pwd);

		UIResize.setLinearResizeUINew3(btn_register, 640, 90);
	}

	private void hideSoftKeyboard() {
		Helper.hideSoftKeyBoard(this, edit_username);
		Helper.hideSoftKeyBoard(this, edit_pwd);
		Helper.hideSoftKeyBoard(this, edit_confirm_pwd);
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_get_reg_code:
				// 获取验证码
				String regaccount = edit_username.getText().toString();
				// The account is not trimmed here, so a trailing space makes both pattern checks
				// fail and shows the invalid-account toast.
				if (isPhoneNumber(regaccount)) {// 手机获取验证码
					regType = 0;
				} else if (isEmail(regaccount)) {// 邮箱获取验证码
					regType = 1;
				} else {
					toastUtil.showDefultToast("请输入正确的账号");
					// This break leaves the switch, so no code request is sent for an account that
					// is neither a phone number nor an email.
					break;
				}
				getRegCode(String.valueOf(regType), regaccount);
				break;

			case R.id.btn_register:
				// 提交找回密码
				hideSoftKeyboard();

				String account = edit_username.getText().toString().trim();
				String password = edit_pwd.getText().toString();
				String confirmPwd = edit_confirm_pwd.getText().toString();
				String regCode = edit_reg_code.getText().toString().trim();
				// Connectivity is checked before the field checks, so with no network the user
				// sees only the network toast, even if fields are empty.
				if (Util.isNetworkAvailable(this)) {
					doFindPwd(account, password, confirmPwd, regCode);
				} else {
					toastUtil.showDefultToast("无网络服务！");
				}
				break;
		}
	}

	/**
	 * 验证手机格式
	 */
	private boolean isPhoneNumber(String number) {
		// Requires exactly 11 digits: a prefix of 13 plus any digit, 15 plus a digit other than 4,
		// or 18 plus 0 or 5 through 9, then eight more digits. So 13812345678 matches and
		// 14012345678 does not.
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(number);
		return m.matches();
	}

	/**
	 * 验证邮箱格式
	 */
	private boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 找回密码方法
	 */
	private void doFindPwd(String username, String password, String confirmPwd,
						   String regCode) {
		// Only the first failing rule is reported. The password must be 6 to 16 characters
		// inclusive, so 5 fails and 16 passes, and the confirmation is only compared locally and
		// never sent.
		if (TextUtils.isEmpty(username)) {
			toastUtil.showDefultToast("账号不能为空");
		} else if (TextUtils.isEmpty(password)) {
			toastUtil.showDefultToast("新密码不能为空");
		} else if (password.length() < 6 || password.length() > 16) {
			toastUtil.showDefultToast("新密码长度6到16位");
		} else if (TextUtils.isEmpty(confirmPwd)) {
			toastUtil.showDefultToast("确认新密码不能为空");
		} else if (!password.equals(confirmPwd)) {
			toastUtil.showDefultToast("两次密码输入不一致");
		} else if (TextUtils.isEmpty(regCode)) {
			toastUtil.showDefultToast("验证码不能为空");
		} else {
			// 修改密码
			FindPwdTask task = new FindPwdTask(new Callback<BaseBean>() {

				@Override
				public void onFinish(BaseBean result) {
					// A null result leaves the page open with no message, so the user can retry.
					if (result != null) {
						// 更改本地保存的账号密码
						if (result.getStatus().equals("1")) {
							// The saved credentials are read from the fields again rather than
							// taken from the validated arguments, so the username is stored
							// untrimmed.
							SPHelper.setUserName(edit_username.getText().toString());
							SPHelper.setPassword(edit_pwd.getText().toString());
						}
						toastUtil.showDefultToast(result.getShowMessage());
						finish();
					}
				}

			}, this, true);
			// The argument order (username, new password, code) is the order FindPwdTask receives
			// them.
			task.execute(username, password, regCode);
		}
	}

	/**
	 * 获取验证码
	 */
	private void getRegCode(String regType, String regAccount) {
		if (TextUtils.isEmpty(regAccount)) {
			toastUtil.showDefultToast("账号不能为空");
		} else {
			if (Util.isNetworkAvailable(this)) {
				GetRegCodeTask task = new GetRegCodeTask(
						new Callback<BaseBean>() {
							@Override
							public void onFinish(BaseBean result) {
								if (result != null) {
									// A status of "0" shows the server's message; any other status
									// is treated as the code having been sent.
									if (result.getStatus().equals("0")) {
										toastUtil.showDefultToast(result.getShowMessage());
									} else {
										toastUtil.showDefultToast("验证码已发送");
									}
								}
							}
						}, this, true);
				task.execute(regType, regAccount);
			} else {
				toastUtil.showDefultToast("无网络服务！");
			}
		}
	}
}
