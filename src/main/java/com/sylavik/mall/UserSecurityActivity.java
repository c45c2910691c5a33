/*
 * Shows an account-security menu and, in the same container, a password-reset form driven by
 * ResetPasswordView. Both views are added once in init, and afterwards only their visibility is
 * swapped. isEditPwd records which view is showing, so the title bar's back button either returns
 * from the form to the menu or closes the screen. A successful reset returns to the menu the same
 * way.
 */
package com.sylavik.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylavik.mall.baseview.TitleBarView;

public class UserSecurityActivity extends BaseActivity implements
		android.view.View.OnClickListener, TitleBarView.OnClickTitleListener,
		ResetPasswordView.OnPwdResetListener {

	private View userSecurityView;
	private View resetPwdView;
	private boolean isEditPwd = false;
	private RelativeLayout layout_reset_password;
	
	private ResetPasswordView resetPasswordView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		titleBarView.bindTitleStrContent("账户安全", true);
		titleBarView.setOnClickTitleListener(this);
		
		userSecurityView = inflater.inflate(R.layout.user_security_view, null);
		ll_container.addView(userSecurityView);
		resetPwdView = inflater.inflate(R.layout.view_reset_password, null);
		ll_container.addView(resetPwdView);
		// The form starts hidden so that only the menu shows when the screen opens.
		resetPwdView.setVisibility(View.GONE);
		
		resetPasswordView = new ResetPasswordView(this, resetPwdView);
		resetPasswordView.setOnPwdResetListener(this);
		
		layout_reset_password = (RelativeLayout)userSecurityView.findViewById(R.id.layout_reset_password);
		layout_reset_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_reset_password:
			isEditPwd = true;
			// Clears fields left over from an earlier visit before the form is shown again.
			resetPasswordView.cleanAllEditText();
			userSecurityView.setVisibility(View.GONE);
			resetPwdView.setVisibility(View.VISIBLE);
			titleBarView.bindTitleStrContent("修改登录密码", true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLeftButtonClick() {
		if (isEditPwd) {
			titleBarView.bindTitleStrContent("账户安全", true);
			isEditPwd = false;
			userSecurityView.setVisibility(View.VISIBLE);
			resetPwdView.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public void onPwdResetSuccess() {
		// Mirrors the back-button path from the form, so the next back press closes the screen.
		titleBarView.bindTitleStrContent("账户安全", true);
		isEditPwd = false;
		userSecurityView.setVisibility(View.VISIBLE);
		resetPwdView.setVisibility(View.GONE);
	}

}
