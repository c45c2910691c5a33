/*
 * Fills classify_second_layout inside a given view with the second-level categories under one
 * first-level category, fetched from the server at construction. Each category row shows an icon
 * and a name and holds a list of its third-level entries; tapping the row toggles that list.
 * Tapping an entry, or a row that has no entries, opens ClassifyThirdActivity with the chosen
 * ClassifyBean and flag "lastLevel". The open or closed state of each row is kept in an array
 * indexed like secondList.
 */
package com.sylavik.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.sylavik.mall.bean.ClassifyBean;
import com.sylavik.mall.bean.ClassifyFirstBean;
import com.sylavik.mall.bean.ClassifySecondBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.ClassifySecondTask;
import com.sylavik.mall.utils.ToastUtil;
import com.sylavik.mall.utils.UIResize;
import com.sylavik.mall.widget.XImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 分类二级子view，用于构建商品富分类子View
 */

public class ClassifySecondView {

	private View classifyView;
	private ClassifyFirstBean firstBean;
	/**
	 * Must be an Activity, since init casts it for the network check.
	 */
	private Context context;
	public LayoutInflater inflater;
	private LinearLayout classify_second_layout;
	private ToastUtil toastUtil;

	private List<ClassifySecondBean> secondList;
	/**
	 * One flag per row, sized to secondList when data arrives; true means the row's sub-list was
	 * last made visible.
	 */
	private boolean[] isShowSubClassify;

	public ClassifySecondView(Context context, View classifyView,
			ClassifyFirstBean firstBean) {
		super();
		this.context = context;
		this.classifyView = classifyView;
		this.inflater = LayoutInflater.from(context);
		this.toastUtil = new ToastUtil(context);
		this.firstBean = firstBean;
		init();
	}

	private void init() {
		classify_second_layout = (LinearLayout) classifyView
				.findViewById(R.id.classify_second_layout);
		// Cleared first, so existing rows are dropped even when the fetch fails or returns
		// nothing.
		classify_second_layout.removeAllViews();
		if (Util.isNetworkAvailable((Activity) context))
			getSecondClassfiy(firstBean.getId());
		else {
			toastUtil.showDefultToast("无网络服务！");
		}
	}

	/**
	 * 获取二级分类
	 * 
	 * @param firstClaId
	 */
	private void getSecondClassfiy(String firstClaId) {
		new ClassifySecondTask(new Callback<List<ClassifySecondBean>>() {
			@Override
			public void onFinish(List<ClassifySecondBean> bean) {
				// A null or empty result adds nothing and leaves the layout empty.
				if (bean != null && bean.size() > 0) {
					secondList = new ArrayList<ClassifySecondBean>();
					for (ClassifySecondBean secondBean : bean) {
						secondList.add(secondBean);
					}

					isShowSubClassify = new boolean[secondList.size()];

					addSecondClassify();
				}
			}
		}, context, true).execute(firstClaId);
	}

	private void addSecondClassify() {
		for (int i = 0; i < secondList.size(); i++) {
			// Rows start closed, so the first tap on a header shows its sub-list.
			isShowSubClassify[i] = false;
			final int currentPos = i;
			View secondView = inflater.inflate(
					R.layout.classify_second_view_item, null);
			final ClassifySecondBean bean = secondList.get(i);

			// 以下是父组件
			FrameLayout frame_top = (FrameLayout) secondView
					.findViewById(R.id.frame_top);
			final LinearLayout layout_subView = (LinearLayout) secondView
					.findViewById(R.id.layout_subView);
			XImageView img_classify_icon = (XImageView) secondView
					.findViewById(R.id.img_classify_icon);
			TextView classify_title = (TextView) secondView
					.findViewById(R.id.classify_title);

			img_classify_icon.setBackgroundURL(bean.getImg());
			classify_title.setText(bean.getCname());

			final List<ClassifyBean> beanList = bean.getSubclassify();

			UIResize.setRelativeResizeUINew3(img_classify_icon, 100, 100);
			if (beanList != null && beanList.size() > 0) {
				addSubClassify(layout_subView, beanList);
			}

			frame_top.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips visibility and the flag together: a first tap shows the list and a
					// second tap hides it.
					if (!isShowSubClassify[currentPos]) {
						layout_subView.setVisibility(View.VISIBLE);
					} else {
						layout_subView.setVisibility(View.GONE);
					}
					isShowSubClassify[currentPos] = !isShowSubClassify[currentPos];

					// 没有子分类时直接进入该分类
					if (beanList == null || beanList.size() == 0) {

						// A row with no third-level entries has nothing to expand, so a
						// ClassifyBean is built from its id and name and opened directly.
						ClassifyBean beans = new ClassifyBean();
						beans.setId(bean.getId());
						beans.setCname(bean.getCname());
						Intent intent = new Intent(context,
								ClassifyThirdActivity.class);
						intent.putExtra("bean", beans);
						intent.putExtra("flag", "lastLevel");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});

			classify_second_layout.addView(secondView);
		}
	}

	private void addSubClassify(LinearLayout layout,
			final List<ClassifyBean> beanList) {

		for (int i = 0; i < beanList.size(); i++) {
			View subView = inflater.inflate(
					R.layout.classify_second_sub_view_item, null);
			final ClassifyBean bean = beanList.get(i);

			// 以下是子组件
			TextView classify_title = (TextView) subView
					.findViewById(R.id.classify_title);
			classify_title.setText(bean.getCname());

			FrameLayout layout_subclassify = (FrameLayout) subView
					.findViewById(R.id.layout_subclassify);
			UIResize.setLinearResizeUINew3(layout_subclassify, 500, 70);
			layout_subclassify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ClassifyThirdActivity.class);
					// Each tap sends the entry's own ClassifyBean unchanged, unlike the header
					// path, which builds a new one.
					intent.putExtra("bean", bean);
					intent.putExtra("flag", "lastLevel");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});

			layout.addView(subView);
		}
	}

}
