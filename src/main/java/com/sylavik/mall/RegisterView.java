/*
 * Drives the registration form inside a layout the caller supplies. The form has two modes, phone
 * or email, held in regType, and that value is sent as "0" or "1" with both requests. Asking for a
 * code runs GetRegCodeTask, and any non-"0" status starts a 60-second TimeCount that keeps the
 * code button disabled. Registering checks the fields locally and then runs RegisterTask. On
 * success it saves the credentials through SPHelper and calls the OnRegisterListener, which must
 * be set through setOnRegisterListener first.
 */
package com.sylavik.mall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GetRegCodeTask;
import com.sylavik.mall.task.RegisterTask;
import com.sylavik.mall.utils.Helper;
import com.sylavik.mall.utils.SPHelper;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;

public class RegisterView implements View.OnClickListener {
	
	public interface OnRegisterListener {
		void onRegisterSuccess();
	}

	private Context context;
	
	private View registerView;
	
	private ToastUtil toastUtil;
	
	private EditText edit_username;
	
	private EditText edit_pwd;
	
	private EditText edit_confirm_pwd;
	
	private EditText edit_reg_code;
	
	private Button btn_get_reg_code;
	
	private Button btn_register;
	
	private LinearLayout layout_top;
	
	private OnRegisterListener onRegisterListener;
	
	private TextView text_reg_phone;
	
	private TextView text_reg_mail;
	
	private TextView text_reg_type;
	
	/**
	 * Passed through String.valueOf, so the tasks receive "0" for phone or "1" for email.
	 */
	private int regType = 0;	//0：手机1：邮箱
	
	private TimeCount countDown;
	
	/**
	 * Records the last chosen tab, so the code button is reset only when the mode actually
	 * switches; tapping the current tab again leaves a running countdown alone.
	 */
	private int flag = 0;
	
	public RegisterView(Context context, View registerView){
		this.context = context;
		this.registerView = registerView;
		toastUtil = new ToastUtil(context);
		initViews();
	}
	
	private void initViews(){
		edit_reg_code 		= 	(EditText) 	registerView.findViewById(R.id.edit_reg_code);
		btn_get_reg_code 	= 	(Button) 	registerView.findViewById(R.id.btn_get_reg_code);
		btn_get_reg_code.setOnClickListener(this);
		layout_top 			= 	(LinearLayout) registerView.findViewById(R.id.layout_top);
		btn_register	 	= 	(Button) 	registerView.findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		edit_pwd	 		= 	(EditText) 	registerView.findViewById(R.id.edit_pwd);
		edit_username		= 	(EditText)	registerView.findViewById(R.id.edit_username);
		edit_confirm_pwd	= 	(EditText)	registerView.findViewById(R.id.edit_confirm_pwd);
		text_reg_phone 		= 	(TextView) 	registerView.findViewById(R.id.text_reg_phone);
		text_reg_mail		= 	(TextView) 	registerView.findViewById(R.id.text_reg_mail);
		text_reg_phone.setOnClickListener(this);
		text_reg_mail.setOnClickListener(this);
		text_reg_type		= 	(TextView) 	registerView.findViewById(R.id.text_reg_type);
		
		UIResize.setLinearResizeUINew3(btn_register, 640, 90);
		UIResize.setLinearResizeUINew3(text_reg_phone, 192, 70);
		UIResize.setLinearResizeUINew3(text_reg_mail, 192, 70);
		UIResize.setLinearResizeUINew3(layout_top, 640, 70);
		
		// Starts the form in phone mode.
		selectRegType(regType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_register: 
				hideSoftKeyboard();
				// Only the username is trimmed; both password fields and the code are sent exactly
				// as typed.
				String username = edit_username.getText().toString().trim();
				String password = edit_pwd.getText().toString();
				String confirmPassword = edit_confirm_pwd.getText().toString();
				String msgCode = edit_reg_code.getText().toString();
				doRegister(String.valueOf(regType), username, password, confirmPassword, msgCode);
				break;
			case R.id.btn_get_reg_code:
				// Not trimmed here, unlike the register path, so surrounding spaces reach the code
				// request.
				String username2 = edit_username.getText().toString();
				getRegCode(String.valueOf(regType), username2);
				break;
			case R.id.text_reg_phone:	//选择手机注册
				// Moving from email to phone cancels any countdown and restores the button, so a
				// new code can be requested at once.
				if(flag == 1){
					if (countDown != null) {
						countDown.cancel();
					}
					btn_get_reg_code.setText("获取验证码");
					btn_get_reg_code.setClickable(true);
					btn_get_reg_code.setEnabled(true);
					btn_get_reg_code.setBackgroundResource(R.drawable.button_login);
				}
				regType = 0;
				selectRegType(regType);
				flag = 0;
				break;
			case R.id.text_reg_mail:	//选择邮箱注册
				// Moving from phone to email does the same reset.
				if(flag == 0){
					if (countDown != null) {
						countDown.cancel();
					}
					btn_get_reg_code.setText("获取验证码");
					btn_get_reg_code.setClickable(true);
					btn_get_reg_code.setEnabled(true);
					btn_get_reg_code.setBackgroundResource(R.drawable.button_login);
				}
				regType = 1;
				selectRegType(regType);
				flag = 1;
				break;
			default : break;
		}
	}
	
	/**
	 * Values other than 0 and 1 change nothing.
	 */
	private void selectRegType(int regType){
		if(regType == 0){	//选择手机
			text_reg_phone.setBackgroundResource(R.drawable.register_top_sel);
			text_reg_phone.setTextColor(Color.WHITE);
			text_reg_mail.setBackgroundResource(R.drawable.register_top);
			text_reg_mail.setTextColor(Color.parseColor("#666666"));
			text_reg_type.setText("手机号码 ");
			edit_username.setHint("请输入你的手机号码");
		}else if(regType == 1){	//选择邮箱
			text_reg_mail.setBackgroundResource(R.drawable.register_top_sel);
			text_reg_mail.setTextColor(Color.WHITE);
			text_reg_phone.setBackgroundResource(R.drawable.register_top);
			text_reg_phone.setTextColor(Color.parseColor("#666666"));
			text_reg_type.setText("电子邮箱");
			edit_username.setHint("请输入你的电子邮箱");
		}
	}
	
	private void hideSoftKeyboard(){
		Helper.hideSoftKeyBoard(context, edit_username);
		Helper.hideSoftKeyBoard(context, edit_pwd);
		Helper.hideSoftKeyBoard(context, edit_confirm_pwd);
	}
	
	// 获取注册码
	private void getRegCode(String regType, String username){
		// TextUtils.isEmpty blocks only null or "", so a username of spaces still goes out.
		if (TextUtils.isEmpty(username)){
			toastUtil.showDefultToast("账号不能为空");
			return;
		} else {
			if (Util.isNetworkAvailable((Activity)context)){
				new GetRegCodeTask(new Callback<BaseBean>() {

					@Override
					public void onFinish(BaseBean result) {
						if (result != null){
							// Status "0" shows the server's message; any other status is taken as
							// a sent code and starts the countdown.
							if(result.getStatus().equals("0")){
								toastUtil.showDefultToast(result.getShowMessage());
							}else{
								toastUtil.showDefultToast("验证码已发送");
								if (countDown != null) {
									countDown = null;
								}
								// Runs 60000 ms with 1000 ms ticks, so the button counts down
								// about once a second until onFinish enables it again.
								countDown = new TimeCount(60000, 1000); // 开启一个新的定时器
								countDown.start();
							}
						}
					}
				}, context, true).execute(regType, username);
			} else {
				toastUtil.showDefultToast("无网络服务！");
			}
		}
	}
	
	/**
	 * 注册
	 * @param username 	用户名
	 * @param password	密码
	 * @param msgCode	手机验证码 
	 */
	private void doRegister(String regType, String username, String password, String confirmPassword, String msgCode){
		// Checks run in order and stop at the first failure with a toast; the password must be 6
		// to 16 characters inclusive, so 5 fails and 16 passes.
		if (TextUtils.isEmpty(username)) {
			toastUtil.showDefultToast("账号不能为空");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			toastUtil.showDefultToast("密码不能为空");
			return;
		}
		if (password.length() < 6 || password.length() > 16) {
			toastUtil.showDefultToast("密码长度6到16位");
			return;
		}
		if (TextUtils.isEmpty(confirmPassword)) {
			toastUtil.showDefultToast("确认密码不能为空");
			return;
		}
		if (!password.equals(confirmPassword)) {
			toastUtil.showDefultToast("两次密码输入不一致");
			return;
		}
		if (TextUtils.isEmpty(msgCode)) {
			toastUtil.showDefultToast("验证码不能为空");
			return;
		}
		
		new RegisterTask(new Callback<BaseBean>() {

			@Override
			public void onFinish(BaseBean result) {
				if (result != null) {
					if(result.getStatus().equals("0")){
						toastUtil.showDefultToast(result.getShowMessage());
					}else{
						// The username is the validated value, while the password is read again
						// from the field when the callback runs.
						SPHelper.setUserName(username);
						SPHelper.setPassword(edit_pwd.getText().toString());
						onRegisterListener.onRegisterSuccess();
						toastUtil.showDefultToast("新用户注册成功");
					}
				}
			}
		}, context, true).execute(regType, username, password, msgCode);
	}

	public void setOnRegisterListener(OnRegisterListener onRegisterListener) {
		this.onRegisterListener = onRegisterListener;
	}
	
	/*计时器*/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {//计时完毕时触发
			btn_get_reg_code.setText("重发验证码");
			btn_get_reg_code.setClickable(true);
			btn_get_reg_code.setEnabled(true);
			btn_get_reg_code.setBackgroundResource(R.drawable.button_login);
		}

		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			btn_get_reg_code.setClickable(false);
			btn_get_reg_code.setEnabled(false);
			btn_get_reg_code.setBackgroundResource(R.drawable.btn_submit_order);
			// Integer division drops the fraction, so 59999 ms remaining shows as 59.
			btn_get_reg_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
