/*
 * Shows brand entries in a paged grid and opens a brand's shop page when its logo is tapped. The
 * first page is requested during setup. Each later call to execute, which the grid's
 * AutoLoadListener triggers, asks for the next page until one comes back empty. Every page is
 * appended to brandlist, the one list the adapter reads, so refreshing the adapter is enough to
 * show new rows.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.BrandBean;
import com.sylavik.mall.bean.ProductDetailBean;
import com.sylavik.mall.listener.AutoLoadListener;
import com.sylavik.mall.task.BrandListTask;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;

import java.util.ArrayList;
import java.util.List;

public class BrandProductListActivity extends BaseActivity implements TitleBarView.OnClickTitleListener,
		AutoLoadListener.AutoLoadCallBack {

	private View brandProductView;
	private GridView grid_brand_product;
	private ToastUtil toastUtil;
	
	private BrandAdapter adapter;
	private List<BrandBean> brandlist;
	
	private String pageSize = "10"; 
	/**
	 * 1-based index of the last page requested; it is stepped back when a later page returns
	 * nothing.
	 */
	private int page = 1;
	/**
	 * Cleared once any page comes back empty, after which execute requests nothing more.
	 */
	private Boolean ishavenext = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		brandlist = new ArrayList<BrandBean>();
		
		toastUtil = new ToastUtil(this);
		
		init();
	}

	private void init() {
		titleBarView.bindTitleStrContent("品牌专卖", true);
		titleBarView.setOnClickTitleListener(this);

		brandProductView = inflater.inflate(R.layout.view_brand_product,
				null);
		ll_container.addView(brandProductView);
		
		grid_brand_product = (GridView)brandProductView.findViewById(R.id.grid_brand_product);
		AutoLoadListener autoLoadListener = new AutoLoadListener(this);
		grid_brand_product.setOnScrollListener(autoLoadListener);
		
		if (Util.isNetworkAvailable(this)) {
			getBrandListGoods(page + "",pageSize);
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	// 获取品牌专卖列表
	private void getBrandListGoods(String page, String pageSize) {
		new BrandListTask(new Callback<List<BrandBean>>() {
			@Override
			public void onFinish(List<BrandBean> list) {
				// For example, if page 3 arrives empty, the no-data toast is shown, paging stops
				// and page is set back to 2; an empty first page keeps page at 1. The outer page
				// field is reached through BrandProductListActivity.this because the String
				// parameter shadows it.
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						brandlist.add(list.get(i));
					}
				} else {
					toastUtil.showDefultToast(getApplicationContext().getResources().getString(R.string.nodata));
					ishavenext = false;
					if (BrandProductListActivity.this.page != 1)
						BrandProductListActivity.this.page--;
				}
				
				setListAdapter(brandlist);
			}
		}, this, true).execute(page, pageSize);
	}

	private void setListAdapter(List<BrandBean> goods) {
		// The adapter is created once over brandlist itself, so later appends only need
		// notifyDataSetInvalidated.
		if (adapter == null) {
			adapter = new BrandAdapter(goods);
			grid_brand_product.setAdapter(adapter);
		} else {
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
	public void execute() {
		if (ishavenext) {
			if (Util.isNetworkAvailable(this)) {
				// page is raised before the request, so the empty-result branch in the callback is
				// what undoes it.
				page++;
				getBrandListGoods(page+"", pageSize);
			}else{
				toastUtil.showDefultToast("无网络服务！");
			}
		}
		
	}		class BrandAdapter extends BaseAdapter {
		private List<BrandBean> goods;

		public BrandAdapter(List<BrandBean> goods) {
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
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and their child views are cached in a ViewHolder tag, which
			// recycled rows reuse.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.view_brand_product_item, null);

				holder = new ViewHolder();
				holder.img_brand = (XImageView) convertView
						.findViewById(R.id.img_brand);
				holder.img_brand_bg = (XImageView) convertView
						.findViewById(R.id.img_brand_bg);
				holder.tv_goodname = (TextView) convertView
						.findViewById(R.id.tv_goodname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final BrandBean bean = goods.get(pos);

			holder.img_brand.setBackgroundURL(bean.getLogo());		// 品牌Logo
			UIResize.setRelativeResizeUINew3(holder.img_brand, 300, 300);
			UIResize.setRelativeResizeUINew3(holder.img_brand_bg, 300, 300);
			holder.tv_goodname.setText(bean.getBrand_name());	// 品牌名称


			// 跳转到商铺
			holder.img_brand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the shop name and id are set on the ProductDetailBean passed to
					// ShopDetailActivity.
					ProductDetailBean productDetailBean = new ProductDetailBean();
					productDetailBean.setShopName(bean.getBrand_name());
					productDetailBean.setShopId(bean.getShopid());
					Intent intent = new Intent(getApplicationContext(), ShopDetailActivity.class);
					intent.putExtra("shopBean", productDetailBean);
					// Needed because the start goes through the application context rather than
					// this activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);
				}
			});

			return convertView;
		}

	}	static class ViewHolder {
		
		XImageView img_brand;
		XImageView img_brand_bg;	// 品牌图片背景
		TextView tv_goodname;// 品牌名

	}

}
