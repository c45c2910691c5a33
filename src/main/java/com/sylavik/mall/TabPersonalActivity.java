/*
 * Runs the personal tab as one activity with three layouts stacked in the base container: personal
 * center, login and register. showLogin, showPerson and onRegisterClick each leave exactly one of
 * them visible. onResume picks login or personal mode from AppShareData.userId each time the page
 * comes back to the front. Personal mode fetches the user's name, avatar and per-status order
 * counts. The order entries open order lists and the other rows open their own activities. The
 * hasBack extra decides the title buttons and whether the back key just closes the page or asks to
 * exit the app.
 */
package com.sylavik.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.OrderBaseInfoBean;
import com.sylavik.mall.bean.OrderInfoBean;
import com.sylavik.mall.bean.UserInfoBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GetMyOrderTask;
import com.sylavik.mall.task.OrderInfoTask;
import com.sylavik.mall.task.UserInfoTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.widget.XImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心。未登录时同购物车一样显示登录/注册；登录后显示用户、订单数量和各功能入口。
 * 从首页头像进入时带 "hasBack"(boolean)，此时返回键只关闭本页。
 */
public class TabPersonalActivity extends BaseActivity implements View.OnClickListener,
        TitleBarView.OnClickTitleListener, LoginView.OnLoginListener, LoginView.OnRegisterClickListener,
        RegisterView.OnRegisterListener {

    private View personView, loginView, registerView;
    private LoginView login_view;
    private XImageView img_user_logo;
    private TextView text_username;
    private TextView text_waiting_pay, text_waiting_receive, text_waiting_comment, text_waiting_refund,
            text_all_order;
    /**
     * True when the "hasBack" extra is set. It is false by default, and then the back key asks
     * before exiting the app.
     */
    private boolean hasBack;
    private ToastUtil toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasBack = getIntent().getBooleanExtra("hasBack", false);
        toastUtil = new ToastUtil(this);
        init();
    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate, so the first mode is chosen here rather than in
        // init.
        super.onResume();
        // 设置页"安全退出"会清掉 userId，回到本页时重新判断
        if (TextUtils.isEmpty(AppShareData.userId)) {
            showLogin();
        } else {
            showPerson();
        }
    }

    private void init() {
        titleBarView.setOnClickTitleListener(this);
        personView = inflater.inflate(R.layout.tab_person, null);
        registerView = inflater.inflate(R.layout.view_register, null);
        loginView = inflater.inflate(R.layout.view_login, null);
        // All three layouts stay in the container and only their visibility changes later, so the
        // personal views found below stay valid across switches.
        ll_container.addView(personView);
        ll_container.addView(registerView);
        ll_container.addView(loginView);
        // The register view is built once here, while a new LoginView is built on each showLogin.
        RegisterView register_view = new RegisterView(this, registerView);
        register_view.setOnRegisterListener(this);

        img_user_logo = (XImageView) personView.findViewById(R.id.img_user_logo);
        text_username = (TextView) personView.findViewById(R.id.text_username);
        text_waiting_pay = (TextView) personView.findViewById(R.id.text_waiting_pay);
        text_waiting_receive = (TextView) personView.findViewById(R.id.text_waiting_receive);
        text_waiting_comment = (TextView) personView.findViewById(R.id.text_waiting_comment);
        text_waiting_refund = (TextView) personView.findViewById(R.id.text_waiting_refund);
        text_all_order = (TextView) personView.findViewById(R.id.text_all_order);

        int[] ids = {R.id.btn_edit_person_info, R.id.layout_waiting_pay, R.id.layout_waiting_receive,
                R.id.layout_waiting_comment, R.id.layout_waiting_refund, R.id.layout_all_order,
                R.id.rl_collection_column, R.id.rl_address_column, R.id.rl_message_column,
                R.id.rl_myinquire_column, R.id.rl_mycomment_column, R.id.rl_messageboard,
                R.id.rl_userinfo_column, R.id.rl_convenience};
        // Every id must exist in personView, or findViewById returns null and setOnClickListener
        // throws.
        for (int id : ids) {
            personView.findViewById(id).setOnClickListener(this);
        }
    }

    private void showLogin() {
        if (hasBack) {
            titleBarView.bindTitleStrContent("登录", true);
        } else {
            titleBarView.bindTitleStrContent("登录");
        }
        // login_view points to the LoginView built by the latest showLogin; onRegisterSuccess
        // relies on it being set.
        login_view = new LoginView(this, loginView);
        login_view.setOnLoginListener(this);
        login_view.setOnRegisterClickListener(this);
        loginView.setVisibility(View.VISIBLE);
        registerView.setVisibility(View.GONE);
        personView.setVisibility(View.GONE);
    }

    private void showPerson() {
        if (hasBack) {
            titleBarView.bindTitleStrContent(R.string.main_personal, R.string.text_back, R.string.text_setting);
        } else {
            titleBarView.bindTitleStrContent(R.string.main_personal, R.string.text_setting);
        }
        loginView.setVisibility(View.GONE);
        registerView.setVisibility(View.GONE);
        personView.setVisibility(View.VISIBLE);
        // Both requests start together and fill separate views, so their finishing order does not
        // matter.
        if (Util.isNetworkAvailable(this)) {
            getUserInfo(AppShareData.userId);
            getOrderInfo(AppShareData.userId);
        } else {
            toastUtil.showDefultToast("无网络服务！");
        }
    }

    // 获取用户信息
    private void getUserInfo(String userId) {
        new UserInfoTask(new Callback<UserInfoBean>() {
            @Override
            public void onFinish(UserInfoBean bean) {
                if (bean != null) {
                    text_username.setText(bean.getUsername());
                    // An empty avatar URL keeps whatever image is already shown.
                    if (!TextUtils.isEmpty(bean.getHead_img())) {
                        img_user_logo.setBackgroundURL(bean.getHead_img());
                    }
                }
            }
        }, this, false).execute(userId);
    }

    // 获取各状态订单数量
    private void getOrderInfo(String userId) {
        new OrderInfoTask(new Callback<OrderInfoBean>() {
            @Override
            public void onFinish(OrderInfoBean bean) {
                if (bean != null) {
                    // The counts arrive as strings in the bean and are shown as they are.
                    text_waiting_pay.setText(bean.getStyPay());
                    text_waiting_receive.setText(bean.getStyTake());
                    text_waiting_comment.setText(bean.getStyComm());
                    text_waiting_refund.setText(bean.getStyRefund());
                    text_all_order.setText(bean.getAllCount());
                }
            }
        }, this, false).execute(userId);
    }

    // 全部订单：取回用户的订单后交给 WaitingCommentOrderActivity 显示
    private void getAllOrder(String userId) {
        // The task gets the user id, the status codes 10 through 80 as one comma-separated string,
        // and the fixed values "1" and "50".
        new GetMyOrderTask(new Callback<List<OrderBaseInfoBean>>() {
            @Override
            public void onFinish(List<OrderBaseInfoBean> list) {
                // A null list becomes an empty one, so the order page opens either way. An
                // ArrayList is used because the Intent extra needs a Serializable list.
                ArrayList<OrderBaseInfoBean> orderList = new ArrayList<OrderBaseInfoBean>();
                if (list != null) {
                    orderList.addAll(list);
                }
                Intent intent = new Intent(TabPersonalActivity.this, WaitingCommentOrderActivity.class);
                intent.putExtra("flag", WaitingCommentOrderActivity.ALL_ORDER);
                intent.putExtra("orderList", orderList);
                startActivity(intent);
            }
        }, this, true).execute(userId, "10,20,30,40,50,60,70,80", "1", "50");
    }

    private void startOrders(String status) {
        // The status string is handed to CommonOrderActivity unchanged. onClick maps waiting-pay
        // to "10", waiting-receive to "20,30", waiting-comment to "40" and refund to "60".
        Intent intent = new Intent(this, CommonOrderActivity.class);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    private void start(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.layout_waiting_pay:
            startOrders("10");
            break;
        case R.id.layout_waiting_receive:
            startOrders("20,30");
            break;
        case R.id.layout_waiting_comment:
            startOrders("40");
            break;
        case R.id.layout_waiting_refund:
            startOrders("60");
            break;
        case R.id.layout_all_order:
            // Only this entry checks the network first, because it fetches orders before opening
            // the next page; the others navigate directly.
            if (Util.isNetworkAvailable(this)) {
                getAllOrder(AppShareData.userId);
            } else {
                toastUtil.showDefultToast("无网络服务！");
            }
            break;
        case R.id.rl_collection_column:
            start(MyCollectionActivity.class);
            break;
        case R.id.rl_address_column:
            start(MyAddressActivity.class);
            break;
        case R.id.rl_message_column:
            start(MessageCenterActivity.class);
            break;
        case R.id.rl_myinquire_column:
            start(MyConsultCenterActivity.class);
            break;
        case R.id.rl_mycomment_column:
            start(MyCommentActivity.class);
            break;
        case R.id.rl_messageboard:
            start(MessageBoardActivity.class);
            break;
        case R.id.rl_userinfo_column:
            start(UserSecurityActivity.class);
            break;
        case R.id.btn_edit_person_info:
            start(UserMessageActivity.class);
            break;
        case R.id.rl_convenience:
            start(ConveniencePersonActivity.class);
            break;
        default:
            break;
        }
    }

    @Override
    public void onLoginSuccess() {
        // Switching to personal mode also starts the user and order requests.
        showPerson();
    }

    @Override
    public void onRegisterClick() {
        // Register mode always gets a back button, which onLeftButtonClick turns into a return to
        // login.
        titleBarView.bindTitleStrContent("注册", true);
        loginView.setVisibility(View.GONE);
        personView.setVisibility(View.GONE);
        registerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRegisterSuccess() {
        // login_view is assigned in showLogin, and the register layout is shown only from
        // onRegisterClick, which showLogin wires up. rememberUserInfo runs on that instance before
        // showLogin replaces it with a new LoginView.
        login_view.rememberUserInfo();
        showLogin();
    }

    @Override
    public void onLeftButtonClick() {
        // From the register layout the left button returns to login instead of closing the page.
        if (registerView.getVisibility() == View.VISIBLE) {
            showLogin();
        } else {
            finish();
        }
    }

    @Override
    public void onRightButtonClick() {
        start(SettingActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 ignores the repeats of a held key, so one press opens at
        // most one dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (hasBack) {
                finish();
            } else {
                new AlertDialog.Builder(this).setTitle("提示").setMessage("亲，确定要退出独特卖吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                                // After finish, System.exit(0) ends the whole process, not just
                                // this activity.
                                System.exit(0);
                            }
                        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }).show();
            }
            // Returning true consumes the back press, so the default handling, which would finish
            // the activity, does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
