/*
 * Shows paged search results for the key passed under "key" in the launching intent, with four
 * tabs for default, sales, price and comment order. Every request goes through getSearchGoodsList.
 * Its callback appends the page to the shared goods list, sets the footer state and refreshes the
 * adapter. onLoadMore raises page and repeats the request for the tab held in flag, while a tab
 * switch clears the list and starts again at page 1. Sort is sent as a "tab_order" string, and
 * only the price tab flips its order, which isUp tracks. A search that returns goods adds its key
 * to a comma-separated history in SPHelper.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.GoodsListBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.SearchGoodListTask;
import com.sylavik.mall.utils.SPHelper;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsListActivity extends BaseActivity implements
		TitleBarView.OnClickTitleListener, View.OnClickListener,
		XListView.IXListViewListener {

	private View searchGoodsListView;
	private XListView search_goods_list;
	private TextView text_search_empty;
	private ToastUtil toastUtil;

	/**
	 * The 1-based page last requested. onLoadMore raises it before the request, and an empty reply
	 * lowers it again, so a later load-more asks for the same page.
	 */
	private int page = 1;
	/**
	 * pageSize stays a string because it is sent as a request parameter; the callback parses it to
	 * spot the last page.
	 */
	private String searchKey, pageSize = "10";
	/**
	 * Results from every page build up in this one list, which the adapter wraps. Switching tabs
	 * clears it.
	 */
	private List<SubGoodsBean> goods = new ArrayList<SubGoodsBean>();
	private TextView text_default_list, text_sales_list, text_price_list,
			text_comment_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		toastUtil = new ToastUtil(this);
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is missing, searchKey stays null and getSearchGoodsList sends nothing.
			searchKey = intent.getStringExtra("key");
		}
		init();
	}

	private void init() {

		titleBarView.bindTitleStrContent("搜索结果", true);
		titleBarView.setOnClickTitleListener(this);

		searchGoodsListView = inflater.inflate(R.layout.search_goods_list_view,
				null);
		ll_container.addView(searchGoodsListView);

		search_goods_list = (XListView) searchGoodsListView
				.findViewById(R.id.search_goods_list);
		search_goods_list.setXListViewListener(this);
		search_goods_list.setPullLoadEnable(true);
		text_search_empty = (TextView) searchGoodsListView
				.findViewById(R.id.text_search_empty);

		text_default_list = (TextView) searchGoodsListView
				.findViewById(R.id.text_default_list);
		text_sales_list = (TextView) searchGoodsListView
				.findViewById(R.id.text_sales_list);
		text_price_list = (TextView) searchGoodsListView
				.findViewById(R.id.text_price_list);
		text_comment_list = (TextView) searchGoodsListView
				.findViewById(R.id.text_comment_list);

		text_default_list.setOnClickListener(this);
		text_sales_list.setOnClickListener(this);
		text_price_list.setOnClickListener(this);
		text_comment_list.setOnClickListener(this);

		if (Util.isNetworkAvailable(this)) {
			// The first load asks for page 1 in default order "0_0". Without a network nothing
			// loads here, and only onLoadMore retries.
			getSearchGoodsList(searchKey, 0 + "_" + 0, page + "", pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	/**
	 * An empty or null key sends no request and runs no callback, so the list is left unchanged.
	 * The page and pageSize parameters shadow the fields of the same names.
	 */
	private void getSearchGoodsList(String key, String sort,
			final String page, final String pageSize) {

		if (!TextUtils.isEmpty(key)) {
			SearchGoodListTask searchGoodListTask = new SearchGoodListTask(
					new Callback<GoodsListBean>() {

						@Override
						public void onFinish(GoodsListBean bean) {

							if (bean != null && bean.getGoods() != null
									&& bean.getGoods().size() > 0) {

								// Items are appended in reply order after the ones already loaded,
								// so the pages stack in sequence.
								for (int i = 0; i < bean.getGoods().size(); i++) {
									goods.add(bean.getGoods().get(i));
								}

								// A reply shorter than the page size counts as the last page. With
								// size 10, a reply of 7 sets the footer view. A reply of exactly
								// 10 only stops the load-more spinner, so the next load may return
								// an empty page.
								if (Integer.parseInt(pageSize) > bean.getGoods()
										.size()) {
									search_goods_list.setFooterView();
								} else {
									search_goods_list.stopLoadMore();
								}

								text_search_empty.setVisibility(View.GONE);
								addWordToCache(searchKey);

							} else {
								// The empty-result text shows only when nothing has been loaded.
								// An empty load-more keeps the rows and just shows the no-data
								// toast.
								if (goods != null && goods.size() == 0) {
									text_search_empty.setVisibility(View.VISIBLE);
								}
								toastUtil.showDefultToast(getApplicationContext().getResources()
												.getString(R.string.nodata));
								search_goods_list.stopLoadMoreEnd();
								// This undoes the increment from onLoadMore. Page 1 is never
								// lowered, so page stays at 1 or above.
								if (SearchGoodsListActivity.this.page != 1) {
									SearchGoodsListActivity.this.page -= 1;
								}
							}

							// The adapter is refreshed on every reply, including empty ones, so a
							// cleared list shows as empty and a next page keeps the scroll place.
							setListAdapter(goods);
						}
					}, this, true);

			searchGoodListTask.execute(new String[] { key, sort, page, pageSize });
		}

	}

	/**
	 * History is one comma-joined string. With "shoe,bag" stored, adding "hat" gives
	 * "shoe,bag,hat", while adding "bag" leaves it unchanged.
	 */
	private void addWordToCache(String key) {

		String keys = SPHelper.getSearchKey();
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(keys)) {
			if (!isHasSameKey(keys, key)) {
				sb.append(keys + "," + key);
			} else {
				sb.append(keys);
			}
		} else {
			sb.append(key);
		}

		SPHelper.setSearchKey(sb.toString());

	}

	/**
	 * Matches only whole entries after splitting on commas. "bag" is found in "shoe,bag", but "ba"
	 * is not.
	 */
	private boolean isHasSameKey(String keys, String key) {

		String[] keyInfo = keys.split(",");
		if (keyInfo != null && keyInfo.length > 0) {
			for (int i = 0; i < keyInfo.length; i++) {
				if (keyInfo[i].equals(key)) {
					return true;
				}
			}
		}

		return false;
	}

	private ClassifyAdapter classifyAdapter;

	/**
	 * The first call creates the adapter over the list it is given. Later calls only notify, which
	 * works because every caller passes the same goods field, so clear and add are seen by the
	 * adapter.
	 */
	private void setListAdapter(List<SubGoodsBean> goods) {
		if (classifyAdapter == null) {
			classifyAdapter = new ClassifyAdapter(goods);
			search_goods_list.setAdapter(classifyAdapter);
		} else {
			classifyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {

	}

	/**
	 * Reads the list it was built with directly, so getCount and getView follow every change to
	 * the activity's goods list.
	 */
	public class ClassifyAdapter extends BaseAdapter {

		private List<SubGoodsBean> goods;

		public ClassifyAdapter(List<SubGoodsBean> goods) {
			this.goods = goods;
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Row views are reused when offered, but the child views are looked up again on each
			// bind.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.classify_third_view_item, null);
			}

			final XImageView img_classify_icon = (XImageView) convertView
					.findViewById(R.id.img_classify_icon);
			TextView classify_title = (TextView) convertView
					.findViewById(R.id.goods_title);
			TextView goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);
			TextView goods_comment_num = (TextView) convertView
					.findViewById(R.id.goods_comment_num);

			final SubGoodsBean bean = goods.get(position);
			img_classify_icon.setBackgroundURL(getWap1Pic(bean
					.getPic()));
			// The icon is resized to a 100 by 100 layout on every bind.
			UIResize.setRelativeResizeUINew3(img_classify_icon, 100, 100);

			goods_price.setText("¥ " + bean.getPrice());

			// The sales tab (flag 1) shows the sold count, and every other tab shows the comment
			// count. A tab switch clears the list and notifies, so the rows redraw with the new
			// label.
			if (flag == 1) {
				goods_comment_num.setText("已售" + bean.getOrderCount());
			} else {
				goods_comment_num.setText(bean.getCommentCount() + "条评论");
			}

			classify_title.setText(bean.getSubGoodsName());

			// A new listener is set on each bind, so a reused row opens the bean now shown, not
			// the bean it first held.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(SearchGoodsListActivity.this,
							ProductDetailActivity.class);
					// Passing the bean as an extra requires SubGoodsBean to be Serializable or
					// Parcelable.
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {

		// page is reset where the list is cleared and reloaded; clicking the current tab keeps the
		// list and its page.
		switch (v.getId()) {

		case R.id.text_default_list:

			text_default_list.setBackgroundResource(R.drawable.register_top_sel);
			text_sales_list.setBackgroundResource(R.drawable.register_top);
			text_price_list.setBackgroundResource(R.drawable.register_top);
			text_comment_list.setBackgroundResource(R.drawable.register_top);

			text_default_list.setTextColor(0xffffffff);
			text_sales_list.setTextColor(0xff666666);
			text_price_list.setTextColor(0xff666666);
			text_comment_list.setTextColor(0xff666666);

			// Only a switch from another tab reloads. The list is cleared and the adapter notified
			// before the request, so the old tab's rows go away at once.
			if (flag != 0) {
				page = 1;
				// When the list is already empty, the notify is skipped; the callback refreshes
				// the adapter anyway.
				if (goods != null && goods.size() != 0) {
					goods.clear();
					setListAdapter(goods);
				}
				getSearchGoodsList(searchKey, 0 + "_" + 0, page + "", pageSize);
			}
			flag = 0;
			break;

		case R.id.text_sales_list:

			text_default_list.setBackgroundResource(R.drawable.register_top);
			text_sales_list.setBackgroundResource(R.drawable.register_top_sel);
			text_price_list.setBackgroundResource(R.drawable.register_top);
			text_comment_list.setBackgroundResource(R.drawable.register_top);

			text_default_list.setTextColor(0xff666666);
			text_sales_list.setTextColor(0xffffffff);
			text_price_list.setTextColor(0xff666666);
			text_comment_list.setTextColor(0xff666666);

			if (flag != 1) {
				page = 1;
				if (goods != null && goods.size() != 0) {
					goods.clear();
					setListAdapter(goods);
				}
				getSearchGoodsList(searchKey, 1 + "_" + 1, page + "", pageSize);
			}
			flag = 1;
			break;

		case R.id.text_price_list:

			text_default_list.setBackgroundResource(R.drawable.register_top);
			text_sales_list.setBackgroundResource(R.drawable.register_top);
			text_price_list.setBackgroundResource(R.drawable.register_top_sel);
			text_comment_list.setBackgroundResource(R.drawable.register_top);

			text_default_list.setTextColor(0xff666666);
			text_sales_list.setTextColor(0xff666666);
			text_price_list.setTextColor(0xffffffff);
			text_comment_list.setTextColor(0xff666666);

			if (flag != 2) {
				page = 1;
				if (goods != null && goods.size() != 0) {
					goods.clear();
					setListAdapter(goods);
				}
				// Entering the price tab from another tab keeps the last direction: isUp true
				// sends "2_1", false sends "2_0".
				if (isUp) {
					getSearchGoodsList(searchKey, 2 + "_" + 1, page + "", pageSize);
				} else {
					getSearchGoodsList(searchKey, 2 + "_" + 0, page + "", pageSize);
				}
			} else {
				// Clicking the price tab while it is selected reverses the direction and reloads
				// from page 1. For example, with isUp true, the next click sends "2_0".
				page = 1;
				if (goods != null && goods.size() != 0) {
					goods.clear();
					setListAdapter(goods);
				}
				isUp = isUp ? false : true;
				if (isUp) {
					getSearchGoodsList(searchKey, 2 + "_" + 1, page + "", pageSize);
				} else {
					getSearchGoodsList(searchKey, 2 + "_" + 0, page + "", pageSize);
				}
			}
			flag = 2;

			break;

		case R.id.text_comment_list:

			text_default_list.setBackgroundResource(R.drawable.register_top);
			text_sales_list.setBackgroundResource(R.drawable.register_top);
			text_price_list.setBackgroundResource(R.drawable.register_top);
			text_comment_list.setBackgroundResource(R.drawable.register_top_sel);

			text_default_list.setTextColor(0xff666666);
			text_sales_list.setTextColor(0xff666666);
			text_price_list.setTextColor(0xff666666);
			text_comment_list.setTextColor(0xffffffff);

			if (flag != 3) {
				page = 1;
				if (goods != null && goods.size() != 0) {
					goods.clear();
					setListAdapter(goods);
				}
				getSearchGoodsList(searchKey, 3 + "_" + 1, page + "", pageSize);
			}
			flag = 3;
			break;

		}

	}

	/**
	 * flag holds the selected tab from 0 to 3; the adapter also reads it to choose the count
	 * label. isUp holds the price direction, starts true, and is used only for the price tab.
	 */
	private int flag = 0;
	private boolean isUp = true;

	@Override
	public void onLoadMore() {

		// page is raised only when a request can be sent, so a load-more made offline does not
		// skip a page.
		if (Util.isNetworkAvailable(this)) {

			page++;
			if (flag == 0) {
				getSearchGoodsList(searchKey, 0 + "_" + 0, page + "", pageSize);
			} else if (flag == 1) {
				getSearchGoodsList(searchKey, 1 + "_" + 1, page + "", pageSize);
			} else if (flag == 2) {
				if (isUp) {
					getSearchGoodsList(searchKey, 2 + "_" + 1, page + "", pageSize);
				} else {
					getSearchGoodsList(searchKey, 2 + "_" + 0, page + "", pageSize);
				}
			} else if (flag == 3) {
				// The comment tab always sends "3_1"; clicking it again does not reverse the
				// order.
				getSearchGoodsList(searchKey, 3 + "_" + 1, page + "", pageSize);
			}
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}

	}

}
