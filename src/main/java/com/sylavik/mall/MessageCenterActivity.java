/*
 * Lists the user's messages in a paged, pull-to-load list and opens a detail screen for the tapped
 * entry. MyMsgTask is called with AppShareData.userId, a 1-based page number and the page size,
 * and each non-empty page is appended to msgList, which the adapter holds by reference. A page
 * shorter than pageSize marks the end. An empty page shows a toast and undoes the page increment
 * from onLoadMore.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.MyMsgBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.MyMsgTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements
		TitleBarView.OnClickTitleListener, XListView.IXListViewListener {
	private View messageCenterView;
	private XListView message_list;
	private MessageAdapter adapter;
	private ToastUtil toastUtil;
	private int page = 1;
	private String pageSize = "10";
	/**
	 * Shared with the adapter by reference and only appended to, so loaded pages accumulate.
	 */
	private List<MyMsgBean> msgList = new ArrayList<MyMsgBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageCenterView = inflater.inflate(R.layout.message_center_view, null);
		ll_container.addView(messageCenterView);
		toastUtil = new ToastUtil(this);
		init();
	}

	private void init() {
		titleBarView.bindTitleStrContent("消息中心", true);
		titleBarView.setOnClickTitleListener(this);
		message_list = (XListView) messageCenterView
				.findViewById(R.id.message_list);
		message_list.setXListViewListener(this);
		message_list.setPullLoadEnable(true);
		if (Util.isNetworkAvailable(this)) {
			getMessageCenterList(AppShareData.userId, page + "", pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
		
	}

	private void getMessageCenterList(String userId, String curNum,
			String pageSize) {
		MyMsgTask task = new MyMsgTask(new Callback<List<MyMsgBean>>() {

			@Override
			public void onFinish(List<MyMsgBean> list) {
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						msgList.add(list.get(i));
					}
					// Same end test as the message board: with pageSize 10, a page of 7 shows the
					// end footer, a full page of 10 keeps loading on.
					if (Integer.parseInt(pageSize) > list.size()) {
						message_list.setFooterView();
					} else {
						message_list.stopLoadMore();
					}
				} else {
					toastUtil.showDefultToast(getApplicationContext()
							.getResources().getString(R.string.nodata));
					message_list.stopLoadMoreEnd();
					// Undoes onLoadMore's increment so a later pull retries the same page number.
					if (page != 1) {
						page--;
					}
				}
				// Passes the field list; the parameter of setListAdapter shadows it, but it is the
				// same object.
				setListAdapter(msgList);
			}

		}, MessageCenterActivity.this, true);
		task.execute(userId, curNum, pageSize);
	}

	private void setListAdapter(List<MyMsgBean> msgList) {
		// The adapter is built only on the first result; later results refresh it with
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new MessageAdapter(msgList);
			message_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	public class MessageAdapter extends BaseAdapter {
		private List<MyMsgBean> list;

		public MessageAdapter(List<MyMsgBean> list) {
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
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Final so the click listener below can capture it and pass this row's bean to the
			// detail screen.
			final MyMsgBean bean = list.get(pos);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.message_view_item,
						null);
				holder = new ViewHolder();
				holder.text_title = (TextView) convertView
						.findViewById(R.id.text_title);
				holder.text_time = (TextView) convertView
						.findViewById(R.id.text_time);
				// The holder is stored in the tag so recycled rows skip findViewById.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_title.setText(bean.getTitle());
			holder.text_time.setText(bean.getCreate_time());
			// The listener is replaced on each bind; a recycled row would otherwise open the bean
			// it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MessageCenterActivity.this,
							MessageCenterDetailActivity.class);
					// The bean travels as an Intent extra, so MyMsgBean has to be Serializable or
					// Parcelable.
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	static class ViewHolder {
		TextView text_title;
		TextView text_time;
	}

	@Override
	public void onLoadMore() {
		// Offline pulls show a toast and leave the page number unchanged.
		if (Util.isNetworkAvailable(this)) {
			page++;
			getMessageCenterList(AppShareData.userId, page + "", pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	@Override
	public void onRightButtonClick() {
		
	}

}
