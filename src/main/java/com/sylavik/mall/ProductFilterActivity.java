/*
 * A filter screen for products. On creation it takes a category id from the launching intent,
 * inflates the filter layout and, when the network is up, asks GoodsSelectTask for the attribute
 * groups of that category. Each group that comes back becomes a tappable header over a grid of
 * value buttons, backed by its own FilterAdapter. The adapter records picks in the shared
 * StringBean objects inside goodsSelectList. The confirm button later reads those flags and the
 * four checkboxes, returns them to the caller and closes the screen.
 */
package com.sylavik.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.GoodsSelectBean;
import com.sylavik.mall.bean.StringBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.GoodsSelectTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.MyGridView;
import com.sylavik.mall.widget.XImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterActivity extends BaseActivity implements TitleBarView.OnClickTitleListener{

	private LinearLayout layout_filter;
	private View filterView;
	private ToastUtil toastUtil;
	private CheckBox cb_hot, cb_sale, cb_intro, cb_new;
	/**
	 * Stays empty when the intent carries no extras; if extras exist but lack this key,
	 * getStringExtra yields null instead.
	 */
	private String classifyId = "";
	/**
	 * Only sent, still empty, with the first attribute request; onRightButtonClick builds a local
	 * of the same name rather than updating this field.
	 */
	private String curAttr = "";
	/**
	 * Null until the task returns a non-empty list, so confirming before then sends only checkbox
	 * state.
	 */
	private List<GoodsSelectBean> goodsSelectList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastUtil = new ToastUtil(this);
		if (getIntent().getExtras() != null) {
			classifyId = getIntent().getStringExtra("classifyId");
		}
		init();
	}
	
	private void init(){
		titleBarView.bindTitleStrContent("筛选", true, "确定");
		titleBarView.setOnClickTitleListener(this);
		// Inflated without a parent and added to the base activity's container; the per-group rows
		// are later appended to layout_filter inside it.
		filterView = inflater.inflate(R.layout.view_product_filter, null);
		ll_container.addView(filterView);
		layout_filter = (LinearLayout)filterView.findViewById(R.id.layout_filter);
		
		cb_hot = (CheckBox)filterView.findViewById(R.id.cb_hot);
		cb_sale = (CheckBox)filterView.findViewById(R.id.cb_sale);
		cb_intro = (CheckBox)filterView.findViewById(R.id.cb_intro);
		cb_new = (CheckBox)filterView.findViewById(R.id.cb_new);
		
		// Without a network no attribute rows are ever built, so only the checkboxes can supply
		// filter conditions.
		if(Util.isNetworkAvailable(ProductFilterActivity.this)){
			getGoodsSelectTask(classifyId, curAttr);
		}else{
			toastUtil.showDefultToast("无网络服务！");
		}
	}
	
	/**
	 * Builds four 0/1 flags joined by underscores in the fixed order hot, sale, intro, new; with
	 * hot and new checked the result is "1_0_0_1".
	 */
	private String getCheckString() {
		String check = "";
		if(cb_hot.isChecked()){
			check += "1";
		}else {
			check += "0";
		}
		
		check += "_";
		if(cb_sale.isChecked()){
			check += "1";
		}else {
			check += "0";
		}
		
		check += "_";
		if(cb_intro.isChecked()){
			check += "1";
		}else {
			check += "0";
		}
		
		check += "_";
		if(cb_new.isChecked()){
			check += "1";
		}else {
			check += "0";
		}
		
		return check;
	}
	
	// 筛选项信息
	private void getGoodsSelectTask(String classifyId, String curAttr){
		// The callback ignores a null or empty result, leaving the screen with the checkboxes
		// only.
		new GoodsSelectTask(new Callback<List<GoodsSelectBean>>() {
			
			@Override
			public void onFinish(List<GoodsSelectBean> result) {
				if(result == null || result.size() == 0){
					return;
				}else{
					goodsSelectList = result;
					addFilterInfo(goodsSelectList);
				}
			}
		}, ProductFilterActivity.this, true).execute(classifyId, curAttr);
	}
	
	/**
	 * One inflated row per group; each adapter wraps that group's own value list, so a tap in a
	 * grid changes the same objects that onRightButtonClick later walks.
	 */
	private void addFilterInfo(final List<GoodsSelectBean> listGoodsSelect){
		for(int i = 0; i < listGoodsSelect.size(); i++){
			// A local that shadows the field; it holds a single row, not the whole filter layout.
			final View filterView = inflater.inflate(R.layout.view_product_filter_item, null);
			
			RelativeLayout rl_filter_info = (RelativeLayout)filterView.findViewById(R.id.rl_filter_info);
			XImageView img_filter_icon = (XImageView)filterView.findViewById(R.id.img_filter_icon);
			TextView text_filter_title = (TextView)filterView.findViewById(R.id.text_filter_title);
			
			img_filter_icon.setBackgroundURL(listGoodsSelect.get(i).getAttrpic());
			UIResize.setRelativeResizeUINew3(img_filter_icon, 100, 100);
			text_filter_title.setText(listGoodsSelect.get(i).getAttrName());
			final MyGridView grid_filter_words = (MyGridView)filterView.findViewById(R.id.grid_filter_words);
			
			FilterAdapter adapter = new FilterAdapter(listGoodsSelect.get(i).getAttrValues());
			grid_filter_words.setAdapter(adapter);
			
			// Tapping a group header collapses or expands its value grid; isShown is also false
			// when an ancestor is hidden, in which case the tap makes the grid visible.
			rl_filter_info.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(grid_filter_words.isShown()){
						grid_filter_words.setVisibility(View.GONE);
					}else {
						grid_filter_words.setVisibility(View.VISIBLE);
					}
				}
			});
			layout_filter.addView(filterView);
		}
	}
	
	
	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRightButtonClick() {
		// Local string, separate from the field; it is rebuilt from the current check flags on
		// every confirm.
		String curAttr = "";
		// Every checked value adds an "attrid-valueId" pair, joined by underscores: value 12 in
		// group 3 and value 7 in group 5 give "3-12_5-7".
		if(goodsSelectList != null && goodsSelectList.size() != 0){
			for(int i = 0; i < goodsSelectList.size(); i++){
				if(goodsSelectList.get(i).getAttrValues() != null && goodsSelectList.get(i).getAttrValues().size() != 0){
					for(int j = 0; j < goodsSelectList.get(i).getAttrValues().size(); j++){
						if(goodsSelectList.get(i).getAttrValues().get(j).isIscheck()){
							// The first pair gets no leading separator.
							if("".equalsIgnoreCase(curAttr)){
								curAttr += goodsSelectList.get(i).getAttrid() + "-" + goodsSelectList.get(i).getAttrValues().get(j).getId();
							}else {
								curAttr += "_" + goodsSelectList.get(i).getAttrid() + "-" + goodsSelectList.get(i).getAttrValues().get(j).getId();
							}
						}
					}
				}
			}
		}
		
		// Rejects only when no attribute value and none of the four checkboxes is chosen; one or
		// the other is enough.
		if("".equalsIgnoreCase(curAttr) && !cb_hot.isChecked()  && !cb_intro.isChecked()  && !cb_new.isChecked()  && !cb_sale.isChecked()){
			toastUtil.showDefultToast("请选择筛选条件");
			return;
		}else{
			Intent it = new Intent();
			it.putExtra("curAttr", curAttr);
			it.putExtra("param", getCheckString());
			// Hands back result code 6 with both the attribute pairs and the checkbox flags.
			ProductFilterActivity.this.setResult(6, it);
			ProductFilterActivity.this.finish();
		}
	}
	
	/**
	 * Lists the values of one group as buttons and keeps at most one of them selected. The
	 * selection lives in each StringBean's check flag. The list passed in must be non-null,
	 * because getCount reads its size directly.
	 */
	class FilterAdapter extends BaseAdapter {

		private List<StringBean> list;
		/**
		 * Holds the button currently drawn as selected, so its highlight can be cleared when
		 * another value is picked.
		 */
		private ArrayList<View> viewList = new ArrayList<View>();

		public FilterAdapter(List<StringBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row reuses the Button found the first time through its ViewHolder tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_hot_word_view, null);
				viewHolder = new ViewHolder();
				viewHolder.text_hot_word = (Button) convertView.findViewById(R.id.text_hot_word);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.text_hot_word.setText(list.get(pos).getValue());
			// The position is stored on the button, and the listener reads the index back from the
			// view's tag.
			viewHolder.text_hot_word.setTag(pos);

			// A fresh listener is attached on every bind, replacing the one left from the row's
			// previous position.
			viewHolder.text_hot_word.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Tapping the selected value clears its flag and restores the plain
					// background, leaving the group with no selection.
					if (list.get(Integer.parseInt("" + v.getTag())).isIscheck()) {
						list.get(Integer.parseInt("" + v.getTag())).setIscheck(false);
						v.setBackgroundResource(R.drawable.search_hot_bg);
					} else {
						if (list.size() > 0) {
							// Removes the highlight from the button that was selected before.
							for (int i = 0; i < viewList.size(); i++) {
								View view = viewList.get(i);
								view.setBackgroundResource(R.drawable.search_hot_bg);
								viewList.clear();
							}
							// Sets the flag only on the tapped index and clears every other one,
							// so each group sends at most one value.
							for (int i = 0; i < list.size(); i++) {
								if (i != Integer.parseInt("" + v.getTag())) {
									list.get(i).setIscheck(false);
								} else {
									list.get(i).setIscheck(true);
									viewList.add(v);
									v.setBackgroundResource(R.drawable.search_hot_bg1);
								}
							}
						}
					}
				}
			});
			return convertView;
		}
	}

	static class ViewHolder {
		Button text_hot_word;
	}
}
