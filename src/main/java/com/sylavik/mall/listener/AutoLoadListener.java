package com.sylavik.mall.listener;

import android.widget.AbsListView;

/**
 * Scroll listener that calls AutoLoadCallBack.execute() once each time a scroll comes to rest on
 * the list's last item.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

    public interface AutoLoadCallBack {
        void execute();
    }

    private AutoLoadCallBack mCallBack;

    public AutoLoadListener(AutoLoadCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            mCallBack.execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
