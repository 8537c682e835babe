package com.welrovel.pop.ui.widget.pulltorefresh;

import android.view.View;

/**
 * Told when the list was pulled down (or up) far enough to refresh.
 */
public interface OnRefreshListener2<V extends View> {
    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
