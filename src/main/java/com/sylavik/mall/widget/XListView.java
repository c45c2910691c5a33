/*
 * The footer is inflated once in the constructor; its content view stays hidden until loading is
 * enabled. startLoadMore is the single entry point for both triggers. It proceeds only when a
 * listener is set, loading is enabled, no load is running and mEnd is false. mPullLoading blocks
 * repeats until one of the three stop methods runs. mEnd is set only by setFooterView and cleared
 * only by stopLoadMore; stopLoadMoreEnd leaves mEnd unchanged.
 */
package com.sylavik.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylavik.mall.R;

/**
 * ListView with a "load more" footer (xlistview_footer). The footer stays empty until
 * setPullLoadEnable(true); then a tap on it, or a scroll that stops on the last row, calls
 * onLoadMore() once until the caller ends loading with stopLoadMore, setFooterView or
 * stopLoadMoreEnd.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onLoadMore();
    }

    private IXListViewListener mListener;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /** 已到最后一页：不再加载，直到 stopLoadMore */
    private boolean mEnd = false;

    private View mFooterContent;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null parent; addFooterView below attaches it to the list.
        View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
        mProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterContent.setVisibility(View.GONE);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Passing false for isSelectable keeps the footer from acting as a list item, so taps
        // reach mFooterContent's own click listener instead.
        addFooterView(footer, null, false);
        // The list listens to its own scroll events. Because a ListView holds one scroll listener,
        // an outside call to setOnScrollListener would replace this trigger.
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Also resets the hint and hides the spinner, without touching mPullLoading or mEnd.
        showHint(R.string.xlistview_footer_hint_normal);
    }

    /** 本页加载完成，还可以继续加载 */
    public void stopLoadMore() {
        mPullLoading = false;
        mEnd = false;
        showHint(R.string.xlistview_footer_hint_normal);
    }

    /** 最后一页：结束加载，显示“没有更多了”，不再加载 */
    public void setFooterView() {
        mPullLoading = false;
        mEnd = true;
        showHint(R.string.xlistview_footer_hint_done);
    }

    /** 没有取到数据：结束加载，显示“没有更多了”，再次上拉时重新请求 */
    public void stopLoadMoreEnd() {
        mPullLoading = false;
        showHint(R.string.xlistview_footer_hint_done);
    }

    /**
     * Shared by the three stop methods and setPullLoadEnable: it hides the spinner and shows the
     * given hint text.
     */
    private void showHint(int resId) {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(resId);
    }

    private void startLoadMore() {
        // Also prevents re-entry: a scroll stop and a footer tap during one load call onLoadMore
        // only once.
        if (mListener == null || !mEnablePullLoad || mPullLoading || mEnd) {
            return;
        }
        mPullLoading = true;
        mProgressBar.setVisibility(View.VISIBLE);
        mHintView.setVisibility(View.GONE);
        mListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so the last position is the footer row; a load fires when
        // a scroll comes to rest with the footer in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
