/*
 * Shows, read-only, the goods of one order with the rating and comment stored for each. The order
 * arrives as the serializable "OrderBaseInfoBean" extra, and init binds its goods list to
 * ProductAdapter. The adapter fills one row per goods item with image, name, spec, quantity,
 * price, star rating and comment text, then disables the rating bar and comment field. No network
 * request is made here.
 */
package com.sylavik.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.OrderBaseInfoBean;
import com.sylavik.mall.bean.OrderGoodsBean;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;
import com.sylavik.mall.widget.XListView;

import java.util.List;

/**
 * @todo 我的评论详情
 */
public class MyCommentDetailActivity extends BaseActivity implements TitleBarView.OnClickTitleListener{
	private View order_common;
	private ProductAdapter adapter;
	private XListView lv_order_common;
	
	private OrderBaseInfoBean orderBaseInfoBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order_common = inflater.inflate(R.layout.order_common, null);
		ll_container.addView(order_common);
		
		// The extra is read only when extras exist; init then calls getGoodsList on
		// orderBaseInfoBean, so the launching intent must carry it.
		if (getIntent().getExtras() != null)
			orderBaseInfoBean = (OrderBaseInfoBean) getIntent().getExtras().getSerializable("OrderBaseInfoBean");
		init();
	}
	
	private void init(){
		titleBarView.bindTitleStrContent("我的评论详情", true);
		titleBarView.setOnClickTitleListener(this);
		
		lv_order_common = (XListView)order_common.findViewById(R.id.lv_order_common);
		setListAdapter(orderBaseInfoBean.getGoodsList());
	}
	
	/**
	 * Called once, from init, so the first branch runs; notifyDataSetInvalidated is reached only
	 * on a later call.
	 */
	private void setListAdapter(List<OrderGoodsBean> orderGoodsList){
		if (adapter == null) {
			adapter = new ProductAdapter(orderGoodsList);
			lv_order_common.setAdapter(adapter);
		}else {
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
	
    public class ProductAdapter extends BaseAdapter{
    	private List<OrderGoodsBean> list;

    	public ProductAdapter(List<OrderGoodsBean> list) {
			super();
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
		public View getView(final int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its views cached in a ViewHolder tag only when there is no
			// recycled row.
			if (convertView == null){
				convertView = inflater.inflate(R.layout.item_orderdetail_common,null);
				holder = new ViewHolder();
				holder.img_product_icon = (XImageView) convertView.findViewById(R.id.img_product_icon);
				holder.img_product_icon_bg = (XImageView) convertView.findViewById(R.id.img_product_icon_bg);
				holder.product_title = (TextView) convertView.findViewById(R.id.product_title);
				holder.tv_avalue = (TextView) convertView.findViewById(R.id.tv_avalue);
				holder.product_num = (TextView) convertView.findViewById(R.id.product_num);
				holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
				holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
				// These visibility changes are made once at inflation, showing the comment block
				// and hiding the radio group; recycled rows keep them.
				holder.ll_comment.setVisibility(View.VISIBLE);
				holder.rg_comment = (RadioGroup) convertView.findViewById(R.id.rg_comment);
				holder.rb_point = (RatingBar) convertView.findViewById(R.id.rb_point);
				holder.et_comment = (EditText) convertView.findViewById(R.id.et_comment);
				holder.rg_comment.setVisibility(View.GONE);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.img_product_icon.setBackgroundURL(getWap1Pic(orderBaseInfoBean.getGoodsList().get(pos).getPic()));
			UIResize.setRelativeResizeUINew3(holder.img_product_icon, 100, 100);
			UIResize.setRelativeResizeUINew3(holder.img_product_icon_bg, 100, 100);
			holder.product_title.setText(list.get(pos).getGoodsname());
			// A null spec and an empty spec both show the label with nothing after it.
			if (list.get(pos).getAvalue() != null && !TextUtils.isEmpty(list.get(pos).getAvalue())) {
				holder.tv_avalue.setText("商品规格: "+list.get(pos).getAvalue());
			}else {
				holder.tv_avalue.setText("商品规格: ");
			}
			holder.product_num.setText("共"+list.get(pos).getQuantity()+"件");
			holder.product_price.setText("\u00A5 "+list.get(pos).getPromotion_price());
			// An empty grade shows zero stars; any other value is parsed as a float, so "4" gives
			// 4 stars, and the grade must be either empty or numeric.
			if("".equalsIgnoreCase(list.get(pos).getGrade()))
			{
				holder.rb_point.setRating(0);
			}
			else
			{
				holder.rb_point.setRating(Float.valueOf(list.get(pos).getGrade()));
			}
			holder.et_comment.setText(list.get(pos).getContent());
			// These three calls make the row display-only: the rating can't be changed by touch
			// and the comment can't be edited.
			holder.rb_point.setClickable(false);
			holder.rb_point.setIsIndicator(true);
			holder.et_comment.setEnabled(false);
			return convertView;
		}
    	
    }
    
    /**
     * Holds the looked-up views of one detail row, stored as the row's tag.
     */
    static class ViewHolder {
    	LinearLayout ll_comment;
    	XImageView img_product_icon_bg;
    	XImageView img_product_icon;
    	TextView product_title,product_num,product_price,tv_avalue;
    	RadioGroup rg_comment;
    	RatingBar rb_point;
    	EditText et_comment;
	}
}
