/*
 * Edits the signed-in user's profile. init fetches the profile for AppShareData.userId through
 * UserInfoTask and fills the avatar, phone, e-mail, name, birthday and sex fields. The save button
 * sends the edited name, sex and birthday back through UpdateUserTask, together with the avatar
 * value kept from that fetch. Phone and e-mail are not edited here: their buttons start
 * BindActivity for a result, and onActivityResult writes the returned value into the matching
 * label.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.UserInfoBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.UpdateUserTask;
import com.sylavik.mall.task.UserInfoTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.widget.XImageView;

public class UserMessageActivity extends BaseActivity implements
		android.view.View.OnClickListener, TitleBarView.OnClickTitleListener {

	/** Request codes of BindActivity, equal to the "type" it is given: phone "0", e-mail "1". */
	private static final int BIND_PHONE = 0, BIND_EMAIL = 1;

	private XImageView head_img;
	private TextView tv_cellphone, tv_email;
	private EditText et_name, et_birthd;
	private RadioButton radioMale, radioFemale;
	/** The avatar as the server gave it; saving sends it back unchanged. */
	private String headImg = "";
	private ToastUtil toastUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		toastUtil = new ToastUtil(this);
		init();
	}
	
	private void init() {
		titleBarView.bindTitleStrContent("个人资料", true);
		titleBarView.setOnClickTitleListener(this);

		View userView = inflater.inflate(R.layout.userinfo, null);
		ll_container.addView(userView);
		head_img = (XImageView) userView.findViewById(R.id.head_img);
		tv_cellphone = (TextView) userView.findViewById(R.id.tv_cellphone);
		tv_email = (TextView) userView.findViewById(R.id.tv_email);
		et_name = (EditText) userView.findViewById(R.id.et_name);
		et_birthd = (EditText) userView.findViewById(R.id.et_birthd);
		radioMale = (RadioButton) userView.findViewById(R.id.radioMale);
		radioFemale = (RadioButton) userView.findViewById(R.id.radioFemale);
		userView.findViewById(R.id.btn_cell).setOnClickListener(this);
		userView.findViewById(R.id.btn_email).setOnClickListener(this);
		userView.findViewById(R.id.btn_modify).setOnClickListener(this);

		getUserInfo(AppShareData.userId);
	}

	// 获取用户信息
	private void getUserInfo(String userId) {
		new UserInfoTask(new Callback<UserInfoBean>() {
			@Override
			public void onFinish(UserInfoBean bean) {
				// A null bean leaves every field as laid out, and headImg stays "", so a later
				// save sends an empty avatar.
				if (bean != null) {
					headImg = bean.getHead_img();
					if (!TextUtils.isEmpty(headImg)) {
						head_img.setBackgroundURL(headImg);
					}
					tv_cellphone.setText(bean.getPhone());
					tv_email.setText(bean.getEmail());
					et_name.setText(bean.getName());
					et_birthd.setText(bean.getBirthday());
					// Sex "1" checks male and "2" checks female; any other value leaves both
					// unchecked.
					radioMale.setChecked("1".equals(bean.getSex()));
					radioFemale.setChecked("2".equals(bean.getSex()));
				}
			}
		}, this, true).execute(userId);
	}

	// 修改姓名、性别、生日
	private void updateUser() {
		// Maps the radio buttons back to the same codes; with neither checked, the sex is sent as
		// "".
		String sex = radioMale.isChecked() ? "1" : radioFemale.isChecked() ? "2" : "";
		// The task receives userId, avatar, name, sex and birthday in that order, with name and
		// birthday trimmed; the server's message is toasted only when a bean comes back.
		new UpdateUserTask(new Callback<BaseBean>() {
			@Override
			public void onFinish(BaseBean bean) {
				if (bean != null) {
					toastUtil.showDefultToast(bean.getShowMessage());
				}
			}
		}, this, true).execute(AppShareData.userId, headImg, et_name.getText().toString().trim(), sex,
				et_birthd.getText().toString().trim());
	}

	private void bind(int type, TextView current) {
		Intent intent = new Intent(this, BindActivity.class);
		// The type travels as a string ("0" or "1") while the same int serves as the request code,
		// so onActivityResult can tell the two flows apart; the label's current text goes along as
		// "name".
		intent.putExtra("type", type + "");
		intent.putExtra("name", current.getText().toString());
		startActivityForResult(intent, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// BindActivity answers 403 with the bound phone or e-mail under "names".
		if (resultCode == 403 && data != null) {
			(requestCode == BIND_PHONE ? tv_cellphone : tv_email).setText(data.getStringExtra("names"));
		}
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
		case R.id.btn_cell:
			bind(BIND_PHONE, tv_cellphone);
			break;
		case R.id.btn_email:
			bind(BIND_EMAIL, tv_email);
			break;
		case R.id.btn_modify:
			updateUser();
			break;
		}
	}

}
