/*
 * Shows the top-level category list and, when a row is tapped, swaps to a second-level view that
 * ClassifySecondView fills for that category. Both views are added to the container once in init;
 * their visibility and the title text decide which one shows, and the left title button returns to
 * the first list. Categories are fetched a single time at creation by ClassifyFirstTask, and a
 * null or empty result shows a no-data toast without setting any adapter.
 */
package com.sylavik.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.baseview.TitleBarView;
import com.sylavik.mall.bean.ClassifyFirstBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.ClassifyFirstTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;
import com.sylavik.mall.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class TabClassifyActivity extends BaseActivity implements
		TitleBarView.OnClickTitleListener {

	private View classifyView, classifySecondView;
	private XListView classify_list;

	private List<ClassifyFirstBean> firstList;
	private ToastUtil toastUtil;
	private ClassifySecondView classifySecondViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		toastUtil = new ToastUtil(this);
		init();
	}

	private void init() {
		titleBarView.bindTitleStrContent("分类");
		titleBarView.setOnClickTitleListener(this);

		classifyView = inflater.inflate(R.layout.tab_classify, null);
		classifySecondView = inflater.inflate(R.layout.classify_second_view,
				null);
		ll_container.addView(classifyView);
		ll_container.addView(classifySecondView);

		classify_list = (XListView) classifyView
				.findViewById(R.id.classify_list);

		// There is no retry here: without a network at creation the list stays empty until the
		// activity is created again.
		if (Util.isNetworkAvailable(this)) {
			getFirstClassfiy();
		} else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	private void getFirstClassfiy() {
		new ClassifyFirstTask(new Callback<List<ClassifyFirstBean>>() {
			@Override
			public void onFinish(List<ClassifyFirstBean> bean) {
				if (bean != null && bean.size() > 0) {
					// A new list and adapter are built from each result instead of adding to an
					// earlier one.
					firstList = new ArrayList<ClassifyFirstBean>();
					for (ClassifyFirstBean firstBean : bean) {
						firstList.add(firstBean);
					}

					ClassifyAdapter adapter = new ClassifyAdapter(firstList);
					classify_list.setAdapter(adapter);
				} else {
					toastUtil.showDefultToast(TabClassifyActivity.this
							.getApplicationContext().getResources()
							.getString(R.string.nodata));
				}
			}
		}, this, true).execute();
	}

	/**
	 * Only reachable after a row tap, since that is where the title gets its back button.
	 */
	@Override
	public void onLeftButtonClick() {
		titleBarView.bindTitleStrContent("分类");
		classifySecondView.setVisibility(View.GONE);
		classifyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRightButtonClick() {

	}

	/**
	 * Unlike the cart screen, back here always asks before ending the process.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// 获取back键
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("提示").setMessage(
					"亲，确定要退出独特卖吗？");
			b.setPositiveButton("退出", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();
							System.exit(0);
						}
					}).setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					}).show();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	public class ClassifyAdapter extends BaseAdapter {

		private List<ClassifyFirstBean> beanList;

		public ClassifyAdapter(List<ClassifyFirstBean> beanList) {
			this.beanList = beanList;
		}

		@Override
		public int getCount() {
			return beanList.size();
		}

		@Override
		public Object getItem(int position) {
			return beanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are the row positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.classify_view_item, null);
			}
			XImageView img_classify_icon = (XImageView) convertView
					.findViewById(R.id.img_classify_icon);
			TextView classify_title = (TextView) convertView
					.findViewById(R.id.classify_title);
			final ClassifyFirstBean bean = beanList.get(position);
			img_classify_icon.setBackgroundURL(bean.getImg());
			UIResize.setRelativeResizeUINew3(img_classify_icon, 100, 100);

			classify_title.setText(bean.getCname());
			// Each tap builds a new ClassifySecondView on the same inflated view with the tapped
			// category, and the field keeps only the latest one.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					classifySecondView.setVisibility(View.VISIBLE);
					classifyView.setVisibility(View.GONE);
					titleBarView.bindTitleStrContent(bean.getCname(), true);
					classifySecondViews = new ClassifySecondView(
							TabClassifyActivity.this, classifySecondView, bean);
				}
			});

			return convertView;
		}

	}
}
