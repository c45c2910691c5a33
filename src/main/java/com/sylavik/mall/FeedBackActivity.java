/*
 * Feedback form with phone, title and content fields, validated when the report button is pressed.
 * The form is inflated into ll_container, and the title bar and button both report back to this
 * activity. Validation stops at the first failing field, shows a toast and moves focus there. The
 * soft keyboard is hidden after each press.
 */
package com.sylavik.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.utils.Helper;
import com.sylavik.mall.utils.ToastUtil;

/**
 * 意见反馈页
 */

public class FeedBackActivity extends BaseActivity implements TitleBarView.OnClickTitleListener,
		View.OnClickListener {

	/**
	 * Root of view_feedback; init() looks up all the form fields inside it, so it must be inflated
	 * first.
	 */
	private View view_feedback;

	private EditText phone;

	// 标题
	private EditText bbs_report_titleET;

	// 内容
	private EditText bbs_report_cotentET;


	private Button btn_report;
	private ToastUtil toastUtil ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view_feedback = inflater.inflate(R.layout.view_feedback, null);
		ll_container.addView(view_feedback);
		toastUtil = new ToastUtil(this) ;
		init();
	}

	private void init(){
		phone = (EditText) view_feedback.findViewById(R.id.phone);
		bbs_report_titleET = (EditText) view_feedback.findViewById(R.id.bbs_report_titleET);
		bbs_report_cotentET = (EditText) view_feedback.findViewById(R.id.bbs_report_cotentET);
		btn_report = (Button) view_feedback.findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);

		titleBarView.bindTitleStrContent("意见反馈",true);
		titleBarView.setOnClickTitleListener(this);
	}


	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Checks run in order (empty phone, phone format, empty title, empty content), and only
		// the first failure is reported. For example, a blank phone with blank content only shows
		// the phone toast.
		case R.id.btn_report:
			//点击用户反馈信息
			//验证
			if (TextUtils.isEmpty(phone.getText().toString().trim())) {
				toastUtil.showDefultToast("电话不能为空！");
				phone.requestFocus();
			} else if (!isMobileNO(phone.getText().toString())) {
				toastUtil.showDefultToast("电话号码输入不正确！");
				phone.requestFocus();
			} else if (TextUtils.isEmpty(bbs_report_titleET.getText().toString().trim())) {
				toastUtil.showDefultToast("标题不能为空！");
				bbs_report_titleET.requestFocus();
			} else if (TextUtils.isEmpty(bbs_report_cotentET.getText().toString()
					.trim())) {
				toastUtil.showDefultToast("内容不能为空！");
				bbs_report_cotentET.requestFocus();
			}

			// Runs after the validation chain for every press of the button, whether or not any
			// check failed.
			hideSoftKeyboard();
			break;

		default:
			break;
		}
	}


	/**
	 * Closes the keyboard for each of the three inputs, since any one of them may hold focus.
	 */
	private void hideSoftKeyboard() {
		Helper.hideSoftKeyBoard(this, phone);
		Helper.hideSoftKeyBoard(this, bbs_report_titleET);
		Helper.hideSoftKeyBoard(this, bbs_report_cotentET);
	}
}
