/*
 * Builds an image carousel inside a FrameLayout that advances by itself. initUI inflates the
 * slideshow layout, wraps each URL in an XImageView, creates one indicator dot per image and
 * connects a ViewPager to an adapter over that list. A Handler posts message 1 every 5000 ms to
 * step the pager forward, wrapping from the last page to the first. The attach and detach
 * callbacks pause and resume that loop. A page-change listener keeps the dots in step with the
 * selected page, and initUI must run before any paging because the adapter and listener read
 * imageViewsList and rolls.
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

import com.sylavik.mall.ImageZoomActivity;
import com.sylavik.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FrameLayout host whose children are all replaced on every initUI call; the constructors only set
 * up an empty frame.
 */
public class ImageScore extends FrameLayout {
    /**
     * 自动轮播的焦点图
     */
    private ViewPager viewPager;

    /**
     * 轮播图图片数量
     */
    private final static int IMAGE_COUNT = 5;
    /**
     * 轮播的ImageViews
     */
    private List<XImageView> imageViewsList;
    /**
     * 滚动图片底部小圆点布局
     */
    private LinearLayout layout_roll;
    /**
     * 滚动图片底部小圆点图标
     */
    private ImageView[] rolls;


    /**
     * Auto-play timer. It is null until the first initUI with images, and on each later play()
     * call it is replaced after its pending message 1 is removed.
     */
    Handler handler = null;

    public ImageScore(Context context) {
        this(context, null);
    }

    public ImageScore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageScore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds the carousel from scratch for the given URLs, discarding the previous views and
     * dots. With an empty list the dot row stays empty, and no adapter is set or auto-play
     * started.
     */
    public void initUI(final Context context, List<String> imageUrls) {
        // 再次调用时先移除上次的轮播布局
        removeAllViews();
        // attachToRoot true adds the inflated views directly to this frame, so the findViewById
        // calls below can find the pager and the dot row.
        LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this,
                true);
        imageViewsList = new ArrayList<XImageView>();

        for (final String url : imageUrls) {
            final XImageView imageView = new XImageView(context);
            imageView.setImageURL(url);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewsList.add(imageView);
            // Setting this listener also fills XImageView's stored click listener, so that view's
            // load-failure retry click is never installed for carousel images.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Each click opens the zoom screen with the URL captured for that image,
                    // passed under the image_file_name extra.
                    Intent i = new Intent(getContext(), ImageZoomActivity.class);
                    i.putExtra("image_file_name", url);
                    // 非常重要，必须要设置，否则报错。
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(i);
                }
            });
        }

        layout_roll = (LinearLayout) findViewById(R.id.layout_roll);
        layout_roll.removeAllViews();
        // 小圆点个数与图片个数相等
        rolls = new ImageView[imageViewsList.size()];
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(context);
            // Each dot is 20 by 20 pixels (raw px, not dp) with a 10 pixel gap on its left.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    20, 20);
            lp.leftMargin = 10;
            imageView.setLayoutParams(lp);
            rolls[i] = imageView;
            // 默认改变第一个原点样式
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.bg_roll2);
            } else {
                // 其他的使用普通样式
                imageView.setBackgroundResource(R.drawable.bg_roll);
            }
            layout_roll.addView(imageView);
        }
        // Paging and auto-play start only when at least one image exists, since the adapter
        // reduces positions modulo the list size.
        if (imageUrls.size() != 0) {
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            // 给ViewPager加入ImageView集合
            viewPager.setFocusable(true);
            viewPager.setAdapter(new MyPagerAdapter());
            viewPager.setOnPageChangeListener(new MyPageChangeListener());

            viewPager.setCurrentItem(0);
            // The first automatic advance happens 5000 ms after this call.
            play();
        }

    }

    /**
     * 自动滚动图片视图
     */
    private void play() {

        // Clearing the old handler's pending tick stops its loop before a new handler replaces it;
        // otherwise both would reschedule themselves and pages would advance twice as often.
        if (handler != null) {
            handler.removeMessages(1);
        }

        // The handler is bound to the thread that calls play. Each message moves one page forward,
        // or jumps back to page 0 from the last page, then queues the next tick; with 3 images the
        // order is 0, 1, 2, 0.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == viewPager.getAdapter()
                            .getCount() - 1) {
                        viewPager.setCurrentItem(0);
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1,
                                true);
                    }
                }
                // Rescheduling from inside handleMessage keeps the loop alive until
                // removeMessages(1) is called.
                sendEmptyMessageDelayed(1, 5000);// 定时间隔时间
            }
        };

        handler.sendEmptyMessageDelayed(1, 5000);// 初始化间隔时间
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 离开窗口时停止轮播
        if (handler != null) {
            // Removing the pending tick stops page changes while the view is off the window; the
            // handler object is kept so reattaching can resume.
            handler.removeMessages(1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 回到窗口时继续轮播
        if (handler != null && !handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    // 解除图片drawable对view的引用
    private void destoryBitmaps() {
        for (int i = 0; i < IMAGE_COUNT; i++) {
            ImageView imageView = imageViewsList.get(i);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                // 解除drawable对view的引用
                drawable.setCallback(null);
            }
        }
    }

    /**
     * ViewPager适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Reduces the position modulo the list size the same way instantiateItem does, so the view
         * removed is the one added for that position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViewsList.get(position
                    % imageViewsList.size()));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The page key returned is the view itself, which isViewFromObject matches by
            // identity; an exception from addView is printed and the view is still returned.
            position %= imageViewsList.size();
            try {
                ViewPager vp = (ViewPager) container;
                vp.addView(imageViewsList.get(position));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return imageViewsList.get(position);
        }

        @Override
        public int getCount() {
            // The page count equals the image count, so positions stay in 0..size-1 and the modulo
            // steps leave them unchanged.
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    // 当滑动状态改变时调用
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Set when the pager starts settling and cleared when a drag begins; the idle branch wraps
         * pages only while it is false.
         */
        boolean isAutoPlay = false;

        // operate when using the ViewPager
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
                        viewPager.setCurrentItem(viewPager.getAdapter()
                                .getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Highlights the dot for the selected page and resets every other dot to the normal
            // background.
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

}
