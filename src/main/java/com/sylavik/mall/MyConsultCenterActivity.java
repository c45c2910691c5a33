/*
 * Lists the user's product inquiries, five per page, with the replies to each, loaded through
 * GetMyConsultTask. init asks for page 1, and onLoadMore raises page first. The callback appends
 * results to myConsultList, updates the footer state, rolls page back on an empty response and
 * creates or notifies ConsultAdapter. Each row shows the product, every inquiry under it and the
 * replies to each; tapping the product opens ProductDetailActivity.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.MyConsultListBean;
import com.sylavik.mall.bean.MyConsultListItemBean;
import com.sylavik.mall.bean.ReplyInfoBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GetMyConsultTask;
import com.sylavik.mall.utils.SPHelper;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @todo 我的咨询中心
 */
public class MyConsultCenterActivity extends BaseActivity implements
		TitleBarView.OnClickTitleListener, View.OnClickListener, XListView.IXListViewListener {

	private View myConsultCenterView;
	private ConsultAdapter adapter;
	private ToastUtil toastUtil;		//提示语
	private XListView my_consult_list;
	private int page = 1;
	/**
	 * Stored as an int, turned into a string for the task and parsed back in the callback.
	 */
	private int pageSize = 5;				//每页个数 
	
	/**
	 * Collects every loaded page; ConsultAdapter holds this same list, so appended entries show
	 * after notifyDataSetChanged.
	 */
	private List<MyConsultListBean> myConsultList = new ArrayList<MyConsultListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myConsultCenterView = inflater.inflate(R.layout.my_consult_center_view,
				null);
		ll_container.addView(myConsultCenterView);
		toastUtil = new ToastUtil(this);
		init();
	}

	private void init() {
		titleBarView.bindTitleStrContent("我的咨询", true);
		titleBarView.setOnClickTitleListener(this);
		my_consult_list = (XListView) myConsultCenterView.findViewById(R.id.my_consult_list);
		my_consult_list.setXListViewListener(this);
		my_consult_list.setPullLoadEnable(true);
		
		if (Util.isNetworkAvailable(this)) {
			getMyConsult(AppShareData.userId, page +"", pageSize +"");
		}else {
			toastUtil.showDefultToast("无网络服务！");
		}
		}
	
	private void getMyConsult(String userid,String page, String pageSize){
		new GetMyConsultTask(new Callback<List<MyConsultListBean>>() {

			@Override
			public void onFinish(List<MyConsultListBean> result) {
				if (result != null && result.size() != 0) {
					for (MyConsultListBean bean : result) {
						myConsultList.add(bean);
					}
					// With pageSize 5, a result of 3 items marks the last page and shows the
					// footer; exactly 5 items only stop loading so another page can be asked for.
					if (Integer.parseInt(pageSize) > result.size())
						my_consult_list.setFooterView();
					else
						my_consult_list.stopLoadMore();
				}else{
					toastUtil.showDefultToast(getApplicationContext().getResources()
							.getString(R.string.nodata));
					my_consult_list.stopLoadMoreEnd();
					// Undoes the increment from onLoadMore so the next load-more asks for the same
					// page again; page 1 is never lowered.
					if (MyConsultCenterActivity.this.page != 1)
						MyConsultCenterActivity.this.page -= 1;
				}
				// Runs on both branches, so the first response attaches the adapter even when it
				// is empty.
				setConsultAdapter(myConsultList);
			}
		}, this, true).execute(userid, page, pageSize);
	}
	
	private void setConsultAdapter(List<MyConsultListBean> consult){
		if (adapter == null) {
			adapter = new ConsultAdapter(consult);
			my_consult_list.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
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
		// No view ids are handled, so clicks routed here do nothing.
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		if (Util.isNetworkAvailable(this)) {
			// Raised before the request; the callback rolls it back if that page comes back empty.
			page += 1;
			getMyConsult(AppShareData.userId, page +"", pageSize +"");
		}else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	public class ConsultAdapter extends BaseAdapter{
		private List<MyConsultListBean> myConsultList;
		
		public ConsultAdapter(List<MyConsultListBean> myConsultList){
			this.myConsultList = myConsultList;
		}
		
		@Override
		public int getCount() {
			return myConsultList.size();
		}

		@Override
		public Object getItem(int position) {
			return myConsultList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, with no convertView reuse, so ll_list starts
			// empty and the inquiry views added below don't pile up on views from an earlier
			// position.
			View v = inflater.inflate(R.layout.my_consult_view_item,null);
			final XImageView img_product_icon;
			final TextView product_title,text_product_price;
			LinearLayout ll_list,ll_goods;
			
			img_product_icon = (XImageView) v.findViewById(R.id.img_product_icon);
			product_title = (TextView) v.findViewById(R.id.product_title);
			text_product_price = (TextView) v.findViewById(R.id.text_product_price);
			ll_list = (LinearLayout) v.findViewById(R.id.ll_list);
			ll_goods = (LinearLayout) v.findViewById(R.id.ll_goods);
			final MyConsultListBean consultInfoBean = myConsultList.get(pos);
			img_product_icon.setBackgroundURL(getWap1Pic(consultInfoBean.getPic()));
			UIResize.setRelativeResizeUINew3(img_product_icon, 100, 100);
			product_title.setText(consultInfoBean.getGoodsname());
			text_product_price.setText("¥ " + consultInfoBean.getPrice());
			ll_goods.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The product page receives a SubGoodsBean that carries only this entry's main
					// and sub goods values, under the "bean" extra.
					SubGoodsBean beans = new SubGoodsBean();
					beans.setMainGoodsMdf(consultInfoBean.getMainGoods());
					beans.setSubGoodsMdf(consultInfoBean.getSubGoods());
					Intent intent = new Intent(MyConsultCenterActivity.this, ProductDetailActivity.class);
					intent.putExtra("bean", beans);
					startActivity(intent);
				}
			});
			// One my_consult_title view per inquiry is appended to ll_list, in list order.
			for (int i = 0; i < consultInfoBean.getInquire().size(); i++) {
				View view = inflater.inflate(R.layout.my_consult_title, null);
				LinearLayout ll_reply = (LinearLayout) view.findViewById(R.id.ll_reply);
				TextView text_cname = (TextView) view.findViewById(R.id.text_cname);
				TextView text_ctime = (TextView) view.findViewById(R.id.text_ctime);
				TextView text_ccontent = (TextView) view.findViewById(R.id.text_ccontent);
				ll_reply.removeAllViews();
				MyConsultListItemBean myConsultListItemBean =  consultInfoBean.getInquire().get(i);
				// Every inquiry shows the user name from SPHelper rather than a name taken from
				// the inquiry.
				text_cname.setText(SPHelper.getUserName());
				// Drops the last two characters of the time; the empty check avoids substring(0,
				// -2), which would throw.
				if(!"".equalsIgnoreCase(myConsultListItemBean.getCtime())) {
					text_ctime.setText(myConsultListItemBean.getCtime().substring(0,
							myConsultListItemBean.getCtime().length() - 2));
				}
				// Empty content leaves the text view as the layout defines it.
				if (!TextUtils.isEmpty(myConsultListItemBean.getContent())) {
					text_ccontent.setText(myConsultListItemBean.getContent());
				}
				// Replies go into this inquiry's ll_reply, and only a reply with non-empty text is
				// added there.
				for (int j = 0; j < myConsultListItemBean.getReply().size(); j++) {
					View reply = inflater.inflate(R.layout.goods_consult_reply, null);
					TextView text_rname = (TextView) reply.findViewById(R.id.text_rname);
					TextView text_rtime = (TextView) reply.findViewById(R.id.text_rtime);
					TextView text_ycontent = (TextView) reply.findViewById(R.id.text_ycontent);
					ReplyInfoBean bean =  myConsultListItemBean.getReply().get(j);
					text_rname.setText(bean.getReplyname());
					if(!"".equalsIgnoreCase(bean.getRtime())) {
						// Trims the reply time the same way as the inquiry time; an empty value is
						// skipped to keep the substring end from going negative.
						text_rtime.setText(bean.getRtime().substring(0,bean.getRtime().length() - 2));
					}
					if (!TextUtils.isEmpty(bean.getYcontent())) {
						text_ycontent.setText(bean.getYcontent());
						ll_reply.addView(reply);
					} else {
						text_ycontent.setText("等待商家回复");
					}
				}
				ll_list.addView(view);
			}
			return v;
		}
	}
	
}
