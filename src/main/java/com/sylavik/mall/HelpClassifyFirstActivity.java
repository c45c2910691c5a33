/*
 * Help center page with a horizontal strip of category tabs and a list of articles for the
 * selected tab. HelpClassifyFirstTask loads the categories into listType and builds one TextView
 * tab per category, with the tab's view id set to its index. The first tab starts selected, and
 * its articles are fetched at once. Clicking a tab uses its id to pick the matching listType entry
 * and to restyle the tabs, then fetches that category's articles. Each load replaces the list with
 * a new XListView and NewsListAdapter, and tapping a row opens HelpClassifyFirstDetailActivity
 * with that article.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.HelpClassifyFirstBean;
import com.sylavik.mall.bean.HelpClassifySecondBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.HelpClassifyFirstTask;
import com.sylavik.mall.task.HelpClassifySecondTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心页
 */
public class HelpClassifyFirstActivity extends BaseActivity implements
		TitleBarView.OnClickTitleListener ,View.OnClickListener {

	private View homeShopNewsView ;
	
	/**
	 * Reassigned for every tab created, so after layout it refers only to the last tab.
	 */
	private TextView tv;
	
	private LinearLayout layout_shop_info;
	
	private HorizontalScrollView hs_top;
	
	private LinearLayout layout_top;
	
	/**
	 * Index i in this list, child i of layout_top and the view id of the tab created at i must all
	 * match, because onClick relies on that alignment.
	 */
	private List<HelpClassifyFirstBean> listType = new ArrayList<HelpClassifyFirstBean>();
	
	private NewsListAdapter adapter;
	private ToastUtil toastUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeShopNewsView = inflater.inflate(R.layout.view_home_shop_news, null);
		ll_container.addView(homeShopNewsView);
		toastUtil = new ToastUtil(this);
		init();
	}

	private void init(){
		titleBarView.bindTitleStrContent("帮助中心",true);
		titleBarView.setOnClickTitleListener(this);

		layout_shop_info = (LinearLayout) homeShopNewsView.findViewById(R.id.layout_shop_info);
		layout_top = (LinearLayout) homeShopNewsView.findViewById(R.id.layout_top);
		hs_top = (HorizontalScrollView) homeShopNewsView.findViewById(R.id.hs_top);

		if (Util.isNetworkAvailable(this)) {
			getHelpClassifyFirst();
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	/**
	 * 获取帮助中心类型
	 */
	private void  getHelpClassifyFirst() {
		HelpClassifyFirstTask task = new HelpClassifyFirstTask(new Callback<List<HelpClassifyFirstBean>>() {
			@Override
			public void onFinish(List<HelpClassifyFirstBean> domain) {
				// Categories are appended to listType in the same order the tabs are built in
				// setNewsTypeLayout, which keeps indexes aligned with the tabs.
				if (domain != null && domain.size() > 0) {
					for (HelpClassifyFirstBean typeBean : domain) {
						listType.add(typeBean);
					}
					setNewsTypeLayout(domain);
				}
				
			}
		}, this, false);
		task.execute();
	}



	/**
	 * 添加帮助中心类型
	 */
	private void setNewsTypeLayout(List<HelpClassifyFirstBean> typeList) {
		if (typeList != null && typeList.size() != 0) {

			for (int i = 0; i < typeList.size(); i++) {
				tv = new TextView(this);
				// Using the index as the view id lets onClick find the category by comparing ids
				// with listType positions; ids start at 0.
				tv.setId(i);
				if (i == 0) {
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.drawable.register_top_sel);
				} else {
					tv.setTextColor(0xff666666);
					tv.setBackgroundResource(R.drawable.register_top);
				}
				tv.setTextSize(16);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.leftMargin = 10;
				tv.setText(typeList.get(i).getCname());

				tv.setOnClickListener(this);
				layout_top.addView(tv, params);
			}
			// Loads the articles for the tab that is shown selected, so the page is not empty
			// before any click.
			getHelpClassifySecond(typeList.get(0).getId());
		}
	}

	/**
	 * 获取帮助中心消息
	 */
	private void getHelpClassifySecond(String id) {
		HelpClassifySecondTask task = new HelpClassifySecondTask(new Callback<List<HelpClassifySecondBean>>() {
			@Override
			public void onFinish(List<HelpClassifySecondBean> result) {

				// On an empty or null reply, the toast is shown and the previous list stays on
				// screen, because addHelpList is not called.
				if (result != null && result.size() != 0) {
					addHelpList(result);
				} else {
					toastUtil.showDefultToast(getApplicationContext().getResources()
							.getString(R.string.nodata));
				}
			}
		}, this, true);
		task.execute(id);
	}

	/**
	 * 添加帮助内容
	 */
	private void addHelpList(final List<HelpClassifySecondBean> list) {
		// Old contents are cleared first, so an empty list leaves the area blank.
		layout_shop_info.removeAllViews();
		if (list != null && list.size() != 0) {
			// A fresh list view and adapter are built on each load instead of swapping data in the
			// old adapter.
			XListView lv = new XListView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lv.setFadingEdgeLength(0);
			lv.setLayoutParams(params);

			adapter = null;
			adapter = new NewsListAdapter(list);
			lv.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
			layout_shop_info.addView(lv);
		}
	}



	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {
	}

	public class NewsListAdapter extends BaseAdapter {

		private List<HelpClassifySecondBean> list;

		@Override
		public int getCount() {
			return list.size();
		}

		public NewsListAdapter(List<HelpClassifySecondBean> list) {
			this.list = list;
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
			View view = null;
			if (convertView == null) {
				// Rows are inflated only when no recycled view is supplied; the fields below are
				// rebound on every call either way.
				view = inflater.inflate(R.layout.message_view_item, null);
			} else {
				view = convertView;
			}
			TextView text_title = (TextView) view
					.findViewById(R.id.text_title);
			TextView text_time = (TextView) view.findViewById(R.id.text_time);
			final HelpClassifySecondBean bean = list.get(position);
			text_title.setText(bean.getCname());
			text_time.setText(bean.getUpdate_time());

			// The listener is reset on every bind, so a recycled row opens the article now at this
			// position and not an earlier one.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HelpClassifyFirstActivity.this,HelpClassifyFirstDetailActivity.class);
					// Sending the bean as an extra requires HelpClassifySecondBean to be
					// Serializable or Parcelable.
					intent.putExtra("bean",bean);
					startActivity(intent);
				}
			});

			return view;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tabs 0 and 1 scroll the strip back to the start; any later tab scrolls right by one
		// strip width from the current position. With 5 tabs, tapping id 3 scrolls right and
		// tapping id 1 returns to the left edge.
		if (id == 0 || id ==1) {
			hs_top.smoothScrollTo(0, 0);
		}else {
			hs_top.smoothScrollBy(hs_top.getWidth(), 0);
		}
		// The tapped tab is highlighted and loads its articles. Every other tab is reset to the
		// unselected style through its position in layout_top.
		for (int i = 0; i < listType.size(); i++) {
			if (i == id) {
				v.setBackgroundResource(R.drawable.register_top_sel);
				((TextView) v).setTextColor(Color.WHITE);
				getHelpClassifySecond(listType.get(i).getId());
			} else {
				((TextView) layout_top.getChildAt(i))
						.setBackgroundResource(R.drawable.register_top);
				((TextView) layout_top.getChildAt(i)).setTextColor(0xff666666);

			}
		}
	}
}
