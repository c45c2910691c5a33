/*
 * Drives an already inflated login layout: it fills the username and password from SPHelper,
 * checks the input, runs LoginTask and reports the outcome. A successful response stores the user
 * id in AppShareData, saves the entered credentials back to SPHelper and calls OnLoginListener.
 * The register button is passed on to OnRegisterClickListener, and the find-password link opens
 * FindPwdActivity. Each listener has to be set before its button is tapped, because onClick calls
 * it directly.
 */
package com.sylavik.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.bean.LoginBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.LoginTask;
import com.sylavik.mall.utils.Helper;
import com.sylavik.mall.utils.SPHelper;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;

/***
 * 登陆界面
 */
public class LoginView implements View.OnClickListener {
    private Context context;
    private Button btn_register, btn_login;

    private View loginView;
    private TextView tv_findpwd;
    private EditText edit_pwd;
    private EditText edit_username;
    private OnRegisterClickListener onRegisterClickListener;
    private OnLoginListener onLoginListener;
    private ToastUtil toastUtil;

    /**
     * Login casts context to Activity, so it needs to be an Activity for the login button to work.
     */
    public LoginView(Context context, View loginView) {
        this.context = context;
        this.loginView = loginView;
        toastUtil = new ToastUtil(context);
        initViews();
    }

    private void initViews() {
        btn_register = (Button) loginView.findViewById(R.id.btn_register);
        btn_login = (Button) loginView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_findpwd = (TextView) loginView.findViewById(R.id.tv_findpwd);
        tv_findpwd.setOnClickListener(this);
        edit_pwd = (EditText) loginView.findViewById(R.id.edit_pwd);
        edit_username = (EditText) loginView.findViewById(R.id.edit_username);
        // Saved credentials are filled in at construction so a returning user can log in at once.
        edit_username.setText(SPHelper.getUserName());
        edit_pwd.setText(SPHelper.getPassword());
        // Both buttons are resized through UIResize to 320 by 102.
        UIResize.setLinearResizeUINew3(btn_register, 320, 102);
        UIResize.setLinearResizeUINew3(btn_login, 320, 102);
    }

    /**
     * Reloads the saved credentials into the fields, for callers that changed them after
     * construction.
     */
    public void rememberUserInfo() {
        edit_username.setText(SPHelper.getUserName());
        edit_pwd.setText(SPHelper.getPassword());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                onRegisterClickListener.onRegisterClick();
                break;
            case R.id.btn_login:
                hideLoginSoftKeyboard();
                String username = edit_username.getText().toString();
                String password = edit_pwd.getText().toString();
                doLogin(username, password);
                break;
            case R.id.tv_findpwd:
                Intent intents = new Intent(context, FindPwdActivity.class);
                // NEW_TASK lets startActivity work even when context is not an Activity.
                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intents);
                break;
        }
    }

    /**
     * 隐藏键盘的方法  在登录注册时使用。用在两个控件上。
     */
    private void hideLoginSoftKeyboard() {
        // 用户名 输入框 隐藏键盘的方法
        Helper.hideSoftKeyBoard(context, edit_username);
        // 密码输入框 隐藏键盘的方法
        Helper.hideSoftKeyBoard(context, edit_pwd);
    }

    private void doLogin(String username, String password) {// 执行登陆
        // The checks use the raw text, so a password of only spaces passes here and is sent as an
        // empty string after trimming.
        if (TextUtils.isEmpty(username)) {
            toastUtil.showDefultToast("用户名不能为空");
        } else if (TextUtils.isEmpty(password)) {
            toastUtil.showDefultToast("密码不能为空");
        } else {// 请求服务器登陆接口
            if (Util.isNetworkAvailable((Activity) context)) {
                LoginTask login = new LoginTask(new Callback<LoginBean>() {
                    @Override
                    public void onFinish(LoginBean bean) {
                        if (bean != null) {
                            // Status "0" means failure and shows the server message; any other
                            // status counts as success, and a null bean does nothing.
                            if (bean.getStatus().equals("0")) {// 登陆失败
                                toastUtil.showDefultToast(bean.getShowMessage());
                            } else {
                                AppShareData.userId = bean.getUserid();
                                // These save the field contents as they are at callback time,
                                // untrimmed, not the trimmed values that were sent.
                                SPHelper.setUserName(edit_username.getText().toString());
                                SPHelper.setPassword(edit_pwd.getText().toString());
                                onLoginListener.onLoginSuccess();
                            }
                        }
                    }
                }, context, true);
                // Username and password are trimmed before they are sent.
                login.execute(username.trim(), password.trim());
            } else toastUtil.showDefultToast("无网络服务！");
        }
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void setOnRegisterClickListener(
            OnRegisterClickListener onRegisterClickListener) {
        this.onRegisterClickListener = onRegisterClickListener;
    }

    /**
     * Supplied by the host to handle the register button.
     */
    public interface OnRegisterClickListener {
        void onRegisterClick();
    }

    /**
     * Called once a login response with a status other than "0" has been stored.
     */
    public interface OnLoginListener {
        void onLoginSuccess();
    }

}
