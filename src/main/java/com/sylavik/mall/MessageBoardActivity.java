/*
 * Shows the current user's message board as a paged, pull-to-load list and lets the user post a
 * new message. Pages are fetched by GetMytalkTask with AppShareData.userId, the 1-based page
 * number and the page size. Results are appended to messageList, which the adapter reads by
 * reference. A successful post clears the list, resets to page 1 and reloads. onLoadMore advances
 * the page; an empty page rolls the counter back.
 */
package com.sylavik.mall;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.MytalkInfoBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GetMytalkTask;
import com.sylavik.mall.task.SubTalkTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MessageBoardActivity extends BaseActivity implements
		View.OnClickListener, TitleBarView.OnClickTitleListener, XListView.IXListViewListener {
	private View messageBoardView;
	private LinearLayout ll_send;
	private EditText et_message;
	private Button btn_send;
	private XListView xlv_messageboard;
	private ToastUtil toastUtil;
	/**
	 * 1-based page number. onLoadMore increments it before a request, and an empty result
	 * decrements it again unless it is 1.
	 */
	private int page=1;
	/**
	 * Kept as a string because it goes straight to the task; the callback parses it to detect the
	 * last page.
	 */
	private String pageSize="10";
	/**
	 * The adapter holds this same list, so it is only appended to or cleared, never replaced;
	 * notifyDataSetChanged then shows the changes.
	 */
	private List<MytalkInfoBean> messageList = new ArrayList<MytalkInfoBean>();
	private MessageBoardAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageBoardView = inflater.inflate(R.layout.view_messageboard, null);
		ll_container.addView(messageBoardView);
		toastUtil=new ToastUtil(this);
		init();
	}

	private void init() {
		titleBarView.bindTitleStrContent("留言簿", true);
		titleBarView.setOnClickTitleListener(this);
		xlv_messageboard = (XListView) messageBoardView
				.findViewById(R.id.xlv_messageboard);
		xlv_messageboard.setXListViewListener(this);
		xlv_messageboard.setPullLoadEnable(true);
		ll_send = (LinearLayout) messageBoardView.findViewById(R.id.ll_send);
		UIResize.setRelativeResizeUINew3(ll_send, 640, 200);
		et_message = (EditText) messageBoardView.findViewById(R.id.et_message);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_message.getWindowToken(), 0);
		btn_send = (Button) messageBoardView.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		// Without network no request is made, and the list stays empty with no adapter attached
		// until a later load.
		if(Util.isNetworkAvailable(this)){
			getMytalk(page+"",pageSize);
		}else{
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_send:
			String content = et_message.getText().toString();
			// The user id comes from AppShareData, set by MallMainActivity only after a successful
			// login.
			doSend(AppShareData.userId, content);
			break;

		default:
			break;
		}
	}

	/**
	 * 发送留言
	 * 
	 * @param userid
	 * @param content
	 */
	private void doSend(String userid, String content) {
		// Empty text is rejected before any request; whitespace-only text is not caught by isEmpty
		// and is sent as typed.
		if (TextUtils.isEmpty(content)) {
			toastUtil.showDefultToast("请输入您的留言");
			return;
		}
		SubTalkTask task = new SubTalkTask(new Callback<BaseBean>() {

			@Override
			public void onFinish(BaseBean bean) {
				// Any non-null result counts as a posted message. The input is cleared and the
				// list is reloaded from page 1, so the new message appears at its server-given
				// position.
				if (bean != null) {
					et_message.setText("");
					page=1;
					if((messageList!=null)&(messageList.size()!=0)){
						messageList.clear();
					}
					getMytalk(page+"",pageSize);
				}
			}

		}, this, false);
		task.execute(userid, content);
	}

	/**
	 * 获取留言
	 */
	private void getMytalk(String curNum,String pageSize) {
		GetMytalkTask task = new GetMytalkTask(new Callback<List<MytalkInfoBean>>() {

			@Override
			public void onFinish(List<MytalkInfoBean> list) {
				// Each non-empty page is appended after the earlier ones, so the list grows across
				// onLoadMore calls.
				if(list!=null&&list.size()>0){
					for(int i=0;i<list.size();i++){
						messageList.add(list.get(i));
					}
					// A page shorter than pageSize is taken as the last one, e.g. pageSize 10 with
					// 4 items returned shows the end footer; exactly 10 keeps loading enabled.
					if(Integer.parseInt(pageSize)>list.size()){
						xlv_messageboard.setFooterView();
					}else{
						xlv_messageboard.stopLoadMore();
					}
				}else{
					toastUtil.showDefultToast(getApplicationContext().getResources().getString(R.string.nodata));
					xlv_messageboard.stopLoadMoreEnd();
					// Rolls back the increment made by onLoadMore, e.g. an empty page 3 sets page
					// to 2, so the next pull requests page 3 again.
					if (page!= 1) {
						page--;
					}
				
				}
				// Runs for empty results too, so the first load attaches an adapter even when
				// there are no messages.
				setAdapter();
			}

		}, this, true);
		task.execute(AppShareData.userId,curNum,pageSize);
	}

	private void setAdapter() {
		// The adapter is created once around messageList; later calls only refresh it.
		if (adapter == null) {
			adapter = new MessageBoardAdapter(messageList);
			xlv_messageboard.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class MessageBoardAdapter extends BaseAdapter {
		private List<MytalkInfoBean> list;

		public MessageBoardAdapter(List<MytalkInfoBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused without a holder, so every view is looked up again on each
			// call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_messageboard,
						null);
			}
			LinearLayout ll_user = (LinearLayout) convertView
					.findViewById(R.id.ll_user);
			LinearLayout ll_replay = (LinearLayout) convertView
					.findViewById(R.id.ll_replay);
			TextView tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			TextView tv_create_time = (TextView) convertView
					.findViewById(R.id.tv_create_time);
			TextView tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			TextView tv_reply_username = (TextView) convertView
					.findViewById(R.id.tv_reply_username);
			TextView tv_reply_create_time = (TextView) convertView
					.findViewById(R.id.tv_reply_create_time);
			TextView tv_reply_content = (TextView) convertView
					.findViewById(R.id.tv_reply_content);
			MytalkInfoBean bean = list.get(position);
			// Type "0" fills the user block; every other type fills the reply block. Both branches
			// set both visibilities because a recycled row may carry the other layout.
			if (bean != null&&"0".equalsIgnoreCase(bean.getType())) {
				ll_user.setVisibility(View.VISIBLE);
				ll_replay.setVisibility(View.GONE);
				tv_username.setText(bean.getUsername());
				tv_create_time.setText(bean.getCreate_time());
				tv_content.setText(bean.getContent());
			} else {
				tv_reply_username.setText(bean.getReply_username());
				tv_reply_create_time.setText(bean.getCreate_time());
				tv_reply_content.setText(bean.getContent());
				ll_user.setVisibility(View.GONE);
				ll_replay.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	@Override
	public void onLoadMore() {
		// The page advances only when a request is actually sent, so an offline pull leaves the
		// counter unchanged.
		if (Util.isNetworkAvailable(this)) {
			page++;
			getMytalk(page+"",pageSize);
		}else{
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
