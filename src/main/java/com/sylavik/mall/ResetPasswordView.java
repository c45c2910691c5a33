/*
 * Builds a reset-password form on a view that the caller supplies. The save button hides the
 * keyboard, reads three fields and checks the network. It then validates the fields in a fixed
 * order and runs a PwdResetTask. A reply with status "1" stores the new password in SPHelper and
 * calls the listener given to setOnPwdResetListener. That call has no null check, so the listener
 * must be set before a save can succeed.
 */
package com.sylavik.mall;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.PwdResetTask;
import com.sylavik.mall.utils.Helper;
import com.sylavik.mall.utils.SPHelper;
import com.sylavik.mall.utils.ToastUtil;

public class ResetPasswordView implements View.OnClickListener {

	private Context context;
	private View resetPasswordView;
	private ToastUtil toastUtil;

	private Button btn_save;
	private EditText edit_new_pwd, edit_current_pwd, edit_confirm_new_pwd;
	
	private OnPwdResetListener onPwdResetListener;

	/**
	 * The context has to be an Activity, because onClick casts it for the network check. The view
	 * must contain btn_save and the three password fields, since initViews looks them up at once.
	 */
	public ResetPasswordView(Context context, View resetPasswordView) {

		this.context = context;
		this.resetPasswordView = resetPasswordView;
		this.toastUtil = new ToastUtil(context);

		initViews();
	}

	private void initViews() {

		btn_save = (Button) resetPasswordView.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		edit_new_pwd = (EditText) resetPasswordView
				.findViewById(R.id.edit_new_pwd);
		edit_current_pwd = (EditText) resetPasswordView
				.findViewById(R.id.edit_current_pwd);
		edit_confirm_new_pwd = (EditText) resetPasswordView
				.findViewById(R.id.edit_confirm_new_pwd);
	}
	
	/**
	 * Clears the three fields only; the stored password and the listener are left as they are.
	 */
	public void cleanAllEditText(){
		edit_new_pwd.setText("");
		edit_current_pwd.setText("");
		edit_confirm_new_pwd.setText("");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_save:
			// The keyboard is hidden before the network check, so it closes even when no request
			// follows.
			hideSoftKeyboard();
			String currentPwd = edit_current_pwd.getText().toString();
			String newPwd = edit_new_pwd.getText().toString();
			String confirmNewPwd = edit_confirm_new_pwd.getText().toString();

			// With no network, none of the field checks run and only the no-network toast shows.
			if (Util.isNetworkAvailable((Activity) context)) {
				resetPassword(currentPwd, newPwd, confirmNewPwd);
			} else {
				toastUtil.showDefultToast("无网络服务！");
				return;
			}

			break;

		default:
			break;
		}

	}

	private void hideSoftKeyboard() {
		Helper.hideSoftKeyBoard(context, edit_new_pwd);
		Helper.hideSoftKeyBoard(context, edit_current_pwd);
		Helper.hideSoftKeyBoard(context, edit_confirm_new_pwd);
	}

	private void resetPassword(String currentPwd, String newPwd,
			String confirmNewPwd) {

		// Each check returns at the first failure, so only one toast shows. For example, an empty
		// current password together with a 3-character new one reports only the empty current
		// password.
		if (TextUtils.isEmpty(currentPwd)) {
			toastUtil.showDefultToast("旧密码不能为空");
			return;
		}

		if (TextUtils.isEmpty(newPwd)) {
			toastUtil.showDefultToast("新密码不能为空");
			return;
		}

		// Both bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail. This runs before the
		// confirmation checks, so a bad length is reported even when the confirmation is empty.
		if (newPwd.length() < 6 || newPwd.length() > 16) {
			toastUtil.showDefultToast("新密码长度6到16位");
			return;
		}

		if (TextUtils.isEmpty(confirmNewPwd)) {
			toastUtil.showDefultToast("确认新密码不能为空");
			return;
		}

		// The comparison is exact and case-sensitive; "Abc123" and "abc123" are rejected as
		// different.
		if (!confirmNewPwd.equals(newPwd)) {
			toastUtil.showDefultToast("两次密码输入不一致");
			return;
		}

		PwdResetTask pwdResetTask = new PwdResetTask(new Callback<BaseBean>() {

			@Override
			public void onFinish(BaseBean bean) {

				// A null bean, or a status other than "0" or "1", shows nothing and leaves the
				// fields as typed.
				if (bean != null) {
					if (bean.getStatus().equals("0")) {
						toastUtil.showDefultToast(bean.getShowMessage());
					} else if (bean.getStatus().equals("1")) {
						toastUtil.showDefultToast("密码修改成功");
						// The locally stored password changes only after the server reports
						// success.
						SPHelper.setPassword(newPwd);
						onPwdResetListener.onPwdResetSuccess();
					}
				}

			}
		}, context, true);

		// Only the user id, the current password and the new password are sent; the confirmation
		// is checked locally and is never sent.
		pwdResetTask.execute(new String[] { AppShareData.userId, currentPwd,
				newPwd });

	}
	
	public void setOnPwdResetListener(OnPwdResetListener onPwdResetListener){
		
		this.onPwdResetListener = onPwdResetListener;
		
	}
	
	public interface OnPwdResetListener{
		
		public void onPwdResetSuccess();
		
	}

}
