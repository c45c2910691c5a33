/*
 * Shows a shop's goods in a grid and loads them page by page. The constructor requests page 1.
 * AutoLoadListener, set as the grid's scroll listener, calls execute, which bumps page and
 * requests the next one. Each ShopGoodsTask result is appended to the shared goods list that the
 * inner adapter reads; the adapter is created on the first result and only notified afterward. An
 * empty result stops further loading through ishavenext.
 */
package com.sylavik.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.bean.ShopGoodsBean;
import com.sylavik.mall.bean.ShopGoodsDetailBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.listener.AutoLoadListener;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.ShopGoodsTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺全部商品（网格，滚到底自动加载下一页）
 */
public class ShopAllProductsView implements AutoLoadListener.AutoLoadCallBack {

    private Context context;
    private View allProductsView;
    private GridView grid_brand_product;
    private LayoutInflater inflater;
    private ToastUtil toastUtil;
    private String shopId;
    /**
     * Grows only by appending pages and is never cleared, so the grid keeps every page loaded so
     * far.
     */
    private List<ShopGoodsDetailBean> goods = new ArrayList<ShopGoodsDetailBean>();
    private GoodsAdapter adapter;
    /**
     * Number of the last page requested. execute raises it before the request and an empty reply
     * lowers it back, e.g. 3 goes to 4, then back to 3.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * Once false it is never set back to true, so this instance stops loading more pages.
     */
    private boolean ishavenext = true;

    public ShopAllProductsView(Context context, View allProductsView, String shopId) {
        this.context = context;
        this.allProductsView = allProductsView;
        this.shopId = shopId;
        toastUtil = new ToastUtil(context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        grid_brand_product = (GridView) allProductsView.findViewById(R.id.grid_brand_product);
        grid_brand_product.setOnScrollListener(new AutoLoadListener(this));
        // The context must be an Activity here and in execute, because of the cast.
        if (Util.isNetworkAvailable((Activity) context)) {
            getShopGoods(page + "", pageSize);
        } else {
            toastUtil.showDefultToast("无网络服务！");
        }
    }

    // 获取店铺商品
    private void getShopGoods(String page, String pageSize) {
        // The page and pageSize parameters are strings that shadow the fields, so the callback
        // uses ShopAllProductsView.this.page to adjust the counter.
        new ShopGoodsTask(new Callback<ShopGoodsBean>() {
            @Override
            public void onFinish(ShopGoodsBean bean) {
                // A null bean, a null list or an empty list is treated as the end of data: the
                // nodata toast shows, loading stops, and page is stepped back unless it is 1. An
                // empty first page therefore leaves page at 1.
                if (bean != null && bean.getGoods() != null && bean.getGoods().size() > 0) {
                    goods.addAll(bean.getGoods());
                } else {
                    toastUtil.showDefultToast(context.getResources().getString(R.string.nodata));
                    ishavenext = false;
                    if (ShopAllProductsView.this.page != 1) {
                        ShopAllProductsView.this.page--;
                    }
                }
                // The adapter is attached even when the first page is empty, so later
                // notifications have an adapter to update.
                if (adapter == null) {
                    adapter = new GoodsAdapter();
                    grid_brand_product.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }, context, true).execute(shopId, page, pageSize);
    }

    @Override
    public void execute() {
        // No request is made once the end was reached. Offline, page is not bumped, so the same
        // page is tried on the next call.
        if (ishavenext) {
            if (Util.isNetworkAvailable((Activity) context)) {
                page++;
                getShopGoods(page + "", pageSize);
            } else {
                toastUtil.showDefultToast("无网络服务！");
            }
        }
    }

    class GoodsAdapter extends BaseAdapter {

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
            // The row view is reused when the grid passes one back, but its child views and click
            // listener are looked up and set again for each position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_shop_all_product_item, null);
            }
            XImageView img_product_icon = (XImageView) convertView.findViewById(R.id.img_product_icon);
            TextView text_product_name = (TextView) convertView.findViewById(R.id.text_product_name);
            TextView tv_goodprice = (TextView) convertView.findViewById(R.id.tv_goodprice);

            final ShopGoodsDetailBean bean = goods.get(position);
            img_product_icon.setBackgroundURL(bean.getPic());
            UIResize.setRelativeResizeUINew3(img_product_icon, 280, 280);
            text_product_name.setText(bean.getSubGoodsName());
            tv_goodprice.setText("¥ " + bean.getPrice());

            // Captures this position's bean and copies MainGoodsMdf, SubGoodsMdf, name, price and
            // picture into a new SubGoodsBean passed as ProductDetailActivity's "bean" extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubGoodsBean beans = new SubGoodsBean();
                    beans.setMainGoodsMdf(bean.getMainGoodsMdf());
                    beans.setSubGoodsMdf(bean.getSubGoodsMdf());
                    beans.setSubGoodsName(bean.getSubGoodsName());
                    beans.setPrice(bean.getPrice());
                    beans.setPic(bean.getPic());
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("bean", beans);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
