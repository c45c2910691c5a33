/*
 * Shows ad images as a ViewPager carousel that advances every five seconds and opens a target
 * screen when an image is tapped. initUI must run first: it inflates the layout, builds one image
 * view per ad, wires tap handling and calls play. Some ad types open an activity at once, while
 * news and sales types first run a background task and open the screen from its callback. The
 * Handler made by play keeps the loop going by re-posting message 1 to itself. Detaching from the
 * window removes that message, and reattaching posts it again.
 */
package com.sylavik.mall.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylavik.mall.ClassifyThirdActivity;
import com.sylavik.mall.HomeProductJhsDetailActivity;
import com.sylavik.mall.HomeProductXsDetailActivity;
import com.sylavik.mall.HomeShopNewsDetailActivity;
import com.sylavik.mall.ProductDetailActivity;
import com.sylavik.mall.R;
import com.sylavik.mall.ShopDetailActivity;
import com.sylavik.mall.TabHomeActivity;
import com.sylavik.mall.bean.AdInfoBean;
import com.sylavik.mall.bean.NewsListBean;
import com.sylavik.mall.bean.SubGoodsBean;
import com.sylavik.mall.task.Callback;
import com.sylavik.mall.task.NewsDetailTask;
import com.sylavik.mall.task.SalesGoodsDetailTask;
import com.sylavik.mall.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdView extends FrameLayout {

	/**
	 * Set by initUI and used for the tasks and intents started by taps, so it stays null until
	 * initUI has run.
	 */
	private Context context;

	private List<XImageView> imageViewsList;

	/**
	 * Fixed number of views that destoryBitmaps walks, independent of how many ads were loaded.
	 */
	private static final int IMAGE_COUNT = 5;

	private ViewPager viewPager;

	private LinearLayout layout_roll;

	/**
	 * One indicator dot per ad; onPageSelected keeps their highlight in step with the current
	 * page.
	 */
	private ImageView[] rolls;

	/**
	 * Created by play; its pending message 1 is the only thing that keeps the carousel moving.
	 */
	Handler handler = null;

	private ToastUtil toastUtil;

	public AdView(Context context) {

		this(context, null);

	}

	public AdView(Context context, AttributeSet attrs) {

		this(context, attrs, 0);

	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

	}

	/**
	 * Returns head followed by the text between the first and second "?": head "h" and url "a?b=1"
	 * give "hb=1". With no "?" the split yields one element and "" is returned.
	 */
	private String getReqUrl(String head, String url) {

		String newUrl = "";

		String[] urls = url.split("\\?");

		if (urls != null && urls.length > 1) {

			newUrl = head + urls[1];

		}

		return newUrl;

	}

	/**
	 * Selects the target screen in goTo: 1 for 限时抢购, otherwise 聚划算. It is set by the tap, and
	 * each detail task keeps the value of its own tap for its callback.
	 */
	private int flag = 0;

	/**
	 * Safe to call again with a new list, because the old views are removed and the layout is
	 * inflated anew. An ad type matching no branch does nothing on tap. Pager setup and autoplay
	 * run only for a non-empty list.
	 */
	public void initUI(Context context, final List<AdInfoBean> adInfoBeanlist) {

		this.context = context;

		toastUtil = new ToastUtil(context);

		// 再次调用时先移除上次的轮播布局
		removeAllViews();
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this,
				true);

		imageViewsList = new ArrayList<XImageView>();

		for (final AdInfoBean bean : adInfoBeanlist) {

			XImageView imageView = new XImageView(context);

			imageView.setImageURL(bean.getImg());

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			imageViewsList.add(imageView);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String adType = bean.getAdtype();

					Map<String, String> map = TabHomeActivity.StringToMap(bean
							.getUrl());

					if (adType.equals("classify")) {

						Intent intent = new Intent(getContext(),
								ClassifyThirdActivity.class);
						intent.putExtra("flag", "adLevel");
						intent.putExtra("classifyId", map.get("classifyId"));
						intent.putExtra("title", bean.getTitle());
						// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when getContext() is
						// not an Activity; the ids come from the ad's parsed URL.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);

					} else if (adType.equals("goods")) {

						Intent intent = new Intent(getContext(),
								ProductDetailActivity.class);
						intent.putExtra("flag", "goods");
						intent.putExtra("mainGoods", map.get("mainGoods"));
						intent.putExtra("subGoods", map.get("subGoods"));
						intent.putExtra("title", bean.getTitle());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					} else if (adType.equals("brand")) {// 品牌详情
						Intent intent = new Intent(getContext(),
								ShopDetailActivity.class);
						intent.putExtra("flag", "brand");
						intent.putExtra("shopid", map.get("shopid"));
						intent.putExtra("title", bean.getTitle());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					} else if (adType.equals("article")) {// 资讯详情
						getNewsDetail(map.get("newsId"));
					} else if (adType.equals("gathersale")) {// 限时聚划算
						// Set before the task starts so getSalesGoodsDetail can copy it for this
						// tap's callback.
						flag = 0;
						getSalesGoodsDetail(map.get("mainGoods"),
								map.get("subGoods"), "gathersale");
					} else if (adType.equals("limtime")) {// 限时抢购
						flag = 1;
						getSalesGoodsDetail(map.get("mainGoods"),
								map.get("subGoods"), "limtime");
					}

				}

			});

		}

		layout_roll = (LinearLayout) findViewById(R.id.layout_roll);

		layout_roll.removeAllViews();
		// 隐藏轮播底部的指示点
		layout_roll.setVisibility(View.GONE);
		rolls = new ImageView[imageViewsList.size()];

		// adInfoBeanlist and rolls have the same length, because one image view was added per bean
		// above.
		for (int i = 0; i < adInfoBeanlist.size(); i++) {

			ImageView imageView = new ImageView(context);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);

			lp.leftMargin = 10;

			imageView.setLayoutParams(lp);

			rolls[i] = imageView;

			if (i == 0) {

				imageView.setBackgroundResource(R.drawable.bg_roll2);

			} else {

				imageView.setBackgroundResource(R.drawable.bg_roll);

			}
			layout_roll.addView(imageView);

		}

		if (adInfoBeanlist.size() != 0) {

			viewPager = (ViewPager) findViewById(R.id.viewPager);

			viewPager.setFocusable(true);

			viewPager.setAdapter(new MyPagerAdapter());

			viewPager.setOnPageChangeListener(new MyPageChangeListener());

			// 从第一张开始轮播
			viewPager.setCurrentItem(0);

			// play drops the previous handler's pending tick, so calling initUI again does not
			// start a second loop.
			play();

		}

	}

	// 获得资讯详情

	private void getNewsDetail(String id) {
		new NewsDetailTask(new Callback<NewsListBean>() {

			@Override
			public void onFinish(NewsListBean result) {
				// Opens the news screen with the whole bean only for a non-null result whose id is
				// not ""; otherwise it shows a toast.
				if (result != null && !"".equalsIgnoreCase(result.getId())) {
					Intent intent = new Intent(context,
							HomeShopNewsDetailActivity.class);
					intent.putExtra("bean", result);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);

				} else {
					toastUtil.showDefultToast("无法获取跳转地址");
				}
			}
		}, context, false).execute(id);
	}

	// 获得限时抢购详情

	private void getSalesGoodsDetail(String mainGoodsID, String subGoodsID,
			String type) {
		// Captures flag now, so a later tap that changes it before this task finishes cannot send
		// this result to the wrong screen.
		final int tapFlag = flag;
		new SalesGoodsDetailTask(new Callback<SubGoodsBean>() {

			@Override
			public void onFinish(SubGoodsBean result) {
				if (result != null
						&& !"".equalsIgnoreCase(result.getMainGoodsMdf())) {
					goTo(result, tapFlag);

				} else {
					toastUtil.showDefultToast("无法获取跳转地址");
				}

			}
		}, context, false).execute(mainGoodsID, subGoodsID, type);
	}

	/**
	 * Any flag other than 1 opens the group-buy detail; the flag itself is also passed to the
	 * screen as an int extra.
	 */
	private void goTo(SubGoodsBean data, int flag) {
		Intent intent;
		if (flag == 1) {// 限时抢购
			intent = new Intent(context, HomeProductXsDetailActivity.class);
		} else {// 限时聚划算
			intent = new Intent(context, HomeProductJhsDetailActivity.class);
		}

		intent.putExtra("flag", flag);
		intent.putExtra("bean", data);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getContext().startActivity(intent);
	}

	/**
	 * Removes ticks pending on the previous handler, then posts the first tick 5000 ms out. Each
	 * tick moves one page with animation, or from the last page jumps to page 0 without animation,
	 * then re-posts itself: with three ads, pages go 0, 1, 2, 0 at five-second intervals.
	 */
	private void play() {

		if (handler != null) {

			handler.removeMessages(1);

		}

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (viewPager != null) {

					if (viewPager.getCurrentItem() == viewPager.getAdapter()
							.getCount() - 1) {

						viewPager.setCurrentItem(0);

					} else {

						viewPager.setCurrentItem(
								viewPager.getCurrentItem() + 1, true);

					}

				}

				sendEmptyMessageDelayed(1, 5 * 1000);

			}

		};

		handler.sendEmptyMessageDelayed(1, 5 * 1000);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 离开窗口时停止轮播
		if (handler != null) {
			handler.removeMessages(1);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 回到窗口时继续轮播
		if (handler != null && !handler.hasMessages(1)) {
			handler.sendEmptyMessageDelayed(1, 5 * 1000);
		}
	}

	/**
	 * isAutoPlay turns true once a scroll settles toward a page. A drag at either end that cannot
	 * move goes from dragging straight to idle, so it stays false and the pager wraps: a drag past
	 * the last page lands on page 0, and a drag before the first lands on the last.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
				isAutoPlay = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
					// 当前为最后一张，此时从右向左滑，则切换到第一张
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1 && !isAutoPlay) {
					viewPager.setCurrentItem(0);
				}
				// 当前为第一张，此时从左向右滑，则切换到最后一张
				else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {

			// getCount equals the list size, so pos is below it and the modulo leaves it
			// unchanged; the selected dot gets bg_roll2 and every other dot gets bg_roll.
			for (int i = 0; i < imageViewsList.size(); i++) {

				if (i == pos % imageViewsList.size()) {

					rolls[pos % imageViewsList.size()]
							.setBackgroundResource(R.drawable.bg_roll2);

				} else {

					rolls[i].setBackgroundResource(R.drawable.bg_roll);

				}

			}

		}

	}

	/**
	 * Each page object is the image view itself, which is why isViewFromObject compares identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return imageViewsList.size();

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;

		}

		@Override
		public void destroyItem(View container, int position, Object obj) {

			((ViewPager) container).removeView(imageViewsList.get(position
					% imageViewsList.size()));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// If addView fails, for instance because the view still has a parent, the error is
			// logged and the view is still returned as the page.
			final int pagerid = position % imageViewsList.size();
			try {

				((ViewPager) container).addView(imageViewsList.get(pagerid));

			} catch (Exception e) {

				e.printStackTrace();

			}

			return imageViewsList.get(pagerid);

		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state across configuration changes.
			return null;
		}
	}

	/**
	 * Clears each drawable's callback so it no longer refers back to its view; it reads indexes 0
	 * to 4 whatever the list size, so imageViewsList must hold at least IMAGE_COUNT views.
	 */
	private void destoryBitmaps() {

		for (int i = 0; i < IMAGE_COUNT; i++) {

			ImageView imageView = imageViewsList.get(i);

			Drawable drawable = imageView.getDrawable();

			if (drawable != null) {

				drawable.setCallback(null);

			}

		}

	}

}
