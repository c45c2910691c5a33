/*
 * Shows the user's saved favourites in an XListView and lets the user delete the checked ones.
 * Pages of 10 are fetched with MyCollectTask and appended to collectList, which the adapter
 * shares; pulling up loads the next page. Each row's checkbox writes its state into its
 * CollectInfoBean. The right title button joins the ids of checked beans and sends them to
 * DelCollectTask, and after that reply the list is cleared and reloaded from page 1. Tapping a row
 * opens ProductDetailActivity.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.base.AppShareData;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.BaseBean;
import com.sylavik.mall.bean.CollectInfoBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.DelCollectTask;
import com.sylavik.mall.task.MyCollectTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页面
 * 
 */
public class MyCollectionActivity extends BaseActivity implements
        TitleBarView.OnClickTitleListener, XListView.IXListViewListener {
    private View myCollectionView;
    private XListView collection_list;

    /**
     * A 1-based page number. onLoadMore increases it before the request, and an empty reply on any
     * page after 1 lowers it again, so it names the last page that returned data.
     */
    private int page = 1;
    /**
     * Sent to the server as a string and parsed in the callback to tell whether a reply was the
     * last page.
     */
    private String pageSize = "10";
    private ToastUtil toastUtil;
    private CollectionAdapter adapter;
    /**
     * The adapter shares this list instance. It is only cleared and appended to, never replaced,
     * so the adapter always sees the current items.
     */
    private List<CollectInfoBean> collectList = new ArrayList<CollectInfoBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myCollectionView = inflater.inflate(R.layout.my_collection_view, null);
        ll_container.addView(myCollectionView);
        toastUtil = new ToastUtil(MyCollectionActivity.this);
        init();
    }

    private void init() {
        // The third argument labels the right title button, and that button runs
        // onRightButtonClick to delete.
        titleBarView.bindTitleStrContent("我的收藏", true, "删除");
        titleBarView.setOnClickTitleListener(this);

        collection_list = (XListView) myCollectionView
                .findViewById(R.id.collection_list);
        collection_list.setXListViewListener(this);
        collection_list.setPullLoadEnable(true);

        // Without network nothing is requested, so no adapter is attached and the list stays
        // empty.
        if (Util.isNetworkAvailable(this)) {
            getCollectionList(AppShareData.userId, page + "", pageSize);
        } else {
            toastUtil.showDefultToast("无网络服务！");
        }
    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    /*
     * 删除收藏
     */
    @Override
    public void onRightButtonClick() {
        // Collects the checked indexes first and then joins their ids with commas. For example,
        // checked beans at 0 and 2 with ids "a" and "c" give "a,c". When nothing is checked the
        // string is empty and deleteCollect only shows a prompt.
        List<Integer> checkedList = new ArrayList<Integer>();
        int i, position;
        for (i = 0; i < collectList.size(); i++) {
            CollectInfoBean bean = collectList.get(i);
            if (bean.isChecked()) {
                checkedList.add(i);
            }
        }

        StringBuffer sb = new StringBuffer();
        for (i = 0; i < checkedList.size(); i++) {
            position = checkedList.get(i);
            CollectInfoBean bean = collectList.get(position);
            // Adds a comma after every id except the last, so the string has no trailing comma.
            if (i < checkedList.size() - 1) {
                sb.append(bean.getColletid() + ",");
            } else {
                sb.append(bean.getColletid());
            }
        }
        deleteCollect(AppShareData.userId, sb.toString());
    }

    // 删除收藏
    private void deleteCollect(String userid, String collectId) {
        if ("".equalsIgnoreCase(collectId)) {
            toastUtil.showDefultToast("请选择商品");
        } else {
            new DelCollectTask(new Callback<BaseBean>() {
                @Override
                public void onFinish(BaseBean bean) {
                    // Any non-null reply, whatever its status, shows the server message and
                    // reloads from page 1. A null reply leaves the list as it was.
                    if (bean != null) {
                        toastUtil.showDefultToast(bean.getShowMessage());
                        page = 1;
                        if (collectList != null && collectList.size() != 0) {
                            // Clearing before the reload stops page 1 from being appended after
                            // the old items.
                            collectList.clear();
                        }
                        getCollectionList(AppShareData.userId, page + "",
                                pageSize);
                    }
                }
            }, MyCollectionActivity.this, false).execute(userid, collectId);
        }
    }

    // 获取收藏分页列表
    private void getCollectionList(String userid, final String page,
            final String pageSize) {
        new MyCollectTask(new Callback<List<CollectInfoBean>>() {
            @Override
            public void onFinish(List<CollectInfoBean> bean) {
                // An empty or null reply shows the "no data" toast and ends loading. When the page
                // is above 1, the page counter steps back so the next pull asks for the same page
                // again.
                if (bean == null || bean.size() == 0) {
                    toastUtil.showDefultToast(getApplicationContext()
                            .getResources().getString(R.string.nodata));
                    collection_list.stopLoadMoreEnd();
                    if (MyCollectionActivity.this.page != 1) {
                        MyCollectionActivity.this.page--;
                    }
                } else {
                    for (CollectInfoBean collectBean : bean) {
                        collectList.add(collectBean);
                    }
                    // Fewer items than the page size marks the last page. With pageSize "10", a
                    // reply of 7 items sets the footer, while 10 items allow more loading.
                    if (Integer.parseInt(pageSize) > bean.size()) {// 最后一页
                        collection_list.setFooterView();
                    } else {
                        collection_list.stopLoadMore();
                    }
                }
                // Runs on both branches, so even an empty first page attaches the adapter.
                setAdapter();
            }
        }, MyCollectionActivity.this, true).execute(AppShareData.userId, page,
                pageSize);
    }

    /**
     * Creates the adapter once and only notifies it afterwards; the adapter keeps reading the
     * shared collectList.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new CollectionAdapter(collectList);
            collection_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the check state in the bean, so a recycled row shows the right state, and the delete
     * button reads the same flag.
     */
    private void setCollectStatus(CollectInfoBean collectBean,
            boolean isChecked) {
        collectBean.setChecked(isChecked);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 收藏列表adapter
    public class CollectionAdapter extends BaseAdapter {

        private List<CollectInfoBean> list;

        public CollectionAdapter(List<CollectInfoBean> list) {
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
        public View getView(int position, View convertView, ViewGroup arg2) {
            // Rows are reused, so every view below is bound again for the current position.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.my_collection_view_item, null);
            }
            XImageView img_product_icon = (XImageView) convertView
                    .findViewById(R.id.img_product_icon);
            XImageView img_product_icon_bg = (XImageView) convertView
                    .findViewById(R.id.img_product_icon_bg);
            TextView product_price = (TextView) convertView
                    .findViewById(R.id.product_price);
            TextView product_title = (TextView) convertView
                    .findViewById(R.id.product_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            CheckBox box_sel = (CheckBox) convertView
                    .findViewById(R.id.box_sel);
            final CollectInfoBean collectBean = list.get(position);

            img_product_icon.setBackgroundURL(getWap1Pic(collectBean
                    .getGoods_pic()));
            UIResize.setRelativeResizeUINew3(img_product_icon, 160, 160);
            UIResize.setRelativeResizeUINew3(img_product_icon_bg, 160, 160);
            product_price.setText("¥" + collectBean.getPrice());
            product_title.setText(collectBean.getSubgood_name());
            tv_time.setText(collectBean.getCollet_time());
            // The new listener is attached before the box is restored below. A recycled row's old
            // listener therefore cannot write to the bean that row showed before.
            box_sel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    setCollectStatus(collectBean, isChecked);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the main and sub goods identifiers are copied into the bean sent to the
                    // detail screen under "bean".
                    SubGoodsBean goodsBean = new SubGoodsBean();
                    goodsBean.setMainGoodsMdf(collectBean.getMain_goodsmdf());
                    goodsBean.setSubGoodsMdf(collectBean.getSubgoods());

                    Intent intent = new Intent(MyCollectionActivity.this,
                            ProductDetailActivity.class);
                    intent.putExtra("bean", goodsBean);
                    MyCollectionActivity.this.startActivity(intent);
                }
            });
            // Restores the box from the bean. If the state changes, the listener just attached
            // writes the same value back to this bean.
            if (collectBean.isChecked()) {
                box_sel.setChecked(true);
            } else {
                box_sel.setChecked(false);
            }
            return convertView;
        }
    }

    /**
     * Raises the page only when a request will actually be made, so the page number stays in step
     * with what has been loaded.
     */
    @Override
    public void onLoadMore() {
        if (Util.isNetworkAvailable(this)) {
            page++;
            getCollectionList(AppShareData.userId, page + "", pageSize);
        } else {
            toastUtil.showDefultToast("无网络服务！");
        }
    }
}
