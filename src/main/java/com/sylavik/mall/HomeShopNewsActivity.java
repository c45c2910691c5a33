/*
 * Shows a news screen with a horizontal strip of category tabs above a paging pull-to-load list of
 * news items. On create, the category task runs. Its result fills listType and builds one TextView
 * per category, whose view id is its index, and then the first page of the first category is
 * requested. Tapping a tab clears the shared newslist, resets page to 1 and loads that category.
 * onLoadMore raises page and loads the next page of the category held in type. Each page result is
 * appended to newslist, which the one adapter holds by reference.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.NewsListBean;
import com.sylavik.mall.bean.NewsTypeBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.NewsListTask;
import com.sylavik.mall.task.NewsTypeTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页  类型  商城资讯
 * 
 */
public class HomeShopNewsActivity extends BaseActivity implements TitleBarView.OnClickTitleListener,
		View.OnClickListener, XListView.IXListViewListener {

	private View homeShopNewsView;

	/**
	 * layout_top holds the category tabs; child i matches listType entry i because both are filled
	 * from the same list in the same order.
	 */
	private LinearLayout layout_shop_info, layout_top;

	private XListView lv;
	private NewsListAdapter adapter;
	private HorizontalScrollView hs_top;// 水平滚动条
	/**
	 * Categories in tab order; onClick finds the tapped category here by using the tab's view id
	 * as the index.
	 */
	private List<NewsTypeBean> listType = new ArrayList<NewsTypeBean>();

	/**
	 * Items of every loaded page for the current category; the adapter holds this same list
	 * object, so it is changed in place and never replaced.
	 */
	private List<NewsListBean> newslist = new ArrayList<NewsListBean>();

	/**
	 * One-based number of the most recently requested page; raised before a load-more request and
	 * lowered again when that page comes back empty.
	 */
	private int page = 1;

	/**
	 * Kept as a string because it is handed straight to the task; it is parsed only to compare
	 * with the returned count.
	 */
	private String pageSize = "10";
	
	/**
	 * Model of the selected category, which onLoadMore uses to request further pages.
	 */
	private String type;
	
	private ToastUtil toastUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		homeShopNewsView = inflater.inflate(R.layout.view_home_shop_news, null);
		ll_container.addView(homeShopNewsView);
		toastUtil = new ToastUtil(this);
		
		init();
	}
	private void init() {
		titleBarView.bindTitleStrContent("商城资讯", true);
		titleBarView.setOnClickTitleListener(this);

		layout_shop_info = (LinearLayout) homeShopNewsView
				.findViewById(R.id.layout_shop_info);
		layout_top = (LinearLayout) homeShopNewsView
				.findViewById(R.id.layout_top);
		hs_top = (HorizontalScrollView) homeShopNewsView
				.findViewById(R.id.hs_top);
		// The list is created in code rather than inflated, and it fills layout_shop_info.
		lv = new XListView(this);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(true);
		LinearLayout.LayoutParams layouts = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lv.setFadingEdgeLength(0);
		lv.setLayoutParams(layouts);

		layout_shop_info.addView(lv);
		// Without a network, no categories are fetched, so both the tab strip and the list stay
		// empty.
		if (Util.isNetworkAvailable(this)) {
			getNewsType();
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	private void getNewsType() {
		NewsTypeTask newsTypeTask = new NewsTypeTask(new Callback<List<NewsTypeBean>>() {

			@Override
			public void onFinish(List<NewsTypeBean> list) {
				// A null or empty category result leaves the tabs unbuilt and loads no news.
				if (list == null || list.size() <= 0) {
					return;
				}else{
					for (NewsTypeBean newsTypeBean : list) {
						listType.add(newsTypeBean);
					}
					setNewsTypeLayout(list);
				}
			}
		}, this, false);
		newsTypeTask.execute();
	}

	/**
	 * 遍历listType 设置TextView
	 * 
	 */
	private void setNewsTypeLayout(List<NewsTypeBean> list) {
		if (list == null || list.size() == 0) {
			return;
		} else {
			for (int i = 0; i < list.size(); i++) {
				TextView tv = new TextView(this);
				// The id is the index in listType; onClick relies on it to pick the category and
				// to decide how to scroll.
				tv.setId(i);
				// The first tab starts in the selected style because its news is loaded below.
				if (i == 0) {
					tv.setTextColor(0xffffffff);
					tv.setBackgroundResource(R.drawable.register_top_sel);
				} else {
					tv.setTextColor(0xff666666);
					tv.setBackgroundResource(R.drawable.register_top);
				}

				tv.setTextSize(16);
				tv.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Layout margins are raw pixels, so this gap is 10 px whatever the screen density.
				params.leftMargin = 10;
				tv.setText(list.get(i).getName());
				tv.setOnClickListener(this);
				layout_top.addView(tv, params);
			}
			if (Util.isNetworkAvailable(this)) {
				// page is still 1 on this first load, so this requests page "1" with size "10".
				getNewsList(list.get(0).getModel(), page + "", pageSize);
			} else {
				toastUtil.showDefultToast("无网络服务！");
			}
			type=list.get(0).getModel();
		}
	}

	/**
	 * 资讯列表 id 传model
	 * 
	 */
	private void getNewsList(String model, String page, final String pageSize) {
		NewsListTask newsListTask = new NewsListTask(new Callback<List<NewsListBean>>() {

			@Override
			public void onFinish(List<NewsListBean> list) {

				// On an empty page, the current items are kept, loading ends and the earlier
				// page++ is undone. For example, if page 3 comes back empty after pages 1 and 2,
				// page goes back to 2, so the next load asks for 3 again.
				if (list == null || list.size() == 0) {// 判断服务器没有数据返回
					toastUtil.showDefultToast(getApplicationContext().getResources().getString(R.string.nodata));
					addShopNews(newslist);
					lv.stopLoadMoreEnd();
					if (HomeShopNewsActivity.this.page != 1)
						HomeShopNewsActivity.this.page--;
					return;
				} else {
					for (int i = 0; i < list.size(); i++) {
						newslist.add(list.get(i));
					}
					addShopNews(newslist);

					// A short page, such as 7 items for a size of 10, is treated as the last one.
					// A full page of 10 only stops the load indicator so more can be requested.
					if (Integer.parseInt(pageSize) > list.size()) {// 返回数据小于每页显示数据
						lv.setFooterView();
					} else {// 返回数据不少于每页显示数据
						lv.stopLoadMore();
					}
				}

			}
		}, this, true);
		newsListTask.execute(model, page, pageSize);
	}

	/**
	 * 处理页面数据 list
	 * 
	 */
	private void addShopNews(List<NewsListBean> list) {
		/**
		 * adapter必须唯一。
		 */
		if(adapter == null){
			// The adapter is built once, around newslist itself; later calls only notify it, since
			// it already sees every change to that list.
			adapter = new NewsListAdapter(list);
			lv.setAdapter(adapter);
		}else{
			adapter.notifyDataSetInvalidated();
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
		int id = v.getId();
		String model = "";
		// Tabs 0 and 1 scroll the strip back to its start; any later tab scrolls it right by one
		// strip width.
		if (id == 0 || id == 1) {
			hs_top.smoothScrollTo(0, 0);
		} else {
			hs_top.smoothScrollBy(hs_top.getWidth(), 0);
		}
		// Every tab is visited: the tapped one is styled as selected and loads its news, and all
		// others are reset to the normal style.
		for (int i = 0; i < listType.size(); i++) {
			if (i == id) {
				v.setBackgroundResource(R.drawable.register_top_sel);
				((TextView) v).setTextColor(0xffffffff);

				// Clearing first keeps the new category's items from being appended to the old
				// ones.
				if (newslist != null && newslist.size() != 0) {
					newslist.clear();
				}
				page = 1;
				model = listType.get(i).getModel();
				if (Util.isNetworkAvailable(this)) {
					getNewsList(model, page + "", pageSize);
				} else {
					toastUtil.showDefultToast("无网络服务！");
				}
				type=listType.get(i).getModel();
				
			} else {
				layout_top.getChildAt(i)
						.setBackgroundResource(R.drawable.register_top);
				((TextView) layout_top.getChildAt(i)).setTextColor(0xff666666);
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (Util.isNetworkAvailable(this)) {
			// The page is raised before the request; the result callback lowers it again if that
			// page is empty.
			page++;
			if (Util.isNetworkAvailable(this)) {
				getNewsList(type, page + "", pageSize);
			} else {
				toastUtil.showDefultToast("无网络服务！");
			}
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	/**
	 * Reads the list it was given, which is newslist, so its count follows every append and clear.
	 */
	public class NewsListAdapter extends BaseAdapter {
		private List<NewsListBean> list;

		public NewsListAdapter(List<NewsListBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			// A recycled row is reused and only inflated when none is given; the click listener is
			// set again on every bind so it opens the row's current item.
			if (view == null) {
				view = inflater.inflate(R.layout.message_view_item, null);
			}
			TextView text_title = (TextView) view
					.findViewById(R.id.text_title);
			TextView text_time = (TextView) view.findViewById(R.id.text_time);

			final NewsListBean bean = list.get(arg0);
			text_title.setText(bean.getTitle());
			text_time.setText(bean.getCreate_time());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(HomeShopNewsActivity.this,
							HomeShopNewsDetailActivity.class);
					// The item travels as a serializable extra, which the detail screen reads
					// under the same key.
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			});
			return view;
		}

	}
}
