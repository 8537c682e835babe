/*
 * Supplies a ListView to the pull-to-refresh base, with a non-selectable TextView header that
 * reports the pull; the base calls onPull as the finger moves, and this class turns each state
 * into text and a top padding that grows with the pull.
 */
package com.welrovel.pop.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down. Its first header row is its own: it shows the pull
 * and refresh state.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    /**
     * Assigned inside createRefreshableView, which runs from the super constructor; with no
     * initializer here the value survives once the constructor returns.
     */
    private TextView header;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        list.addHeaderView(header, null, false);
        // Puts the header in its resting state: empty text and no padding.
        onPull(0, false, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        // Ready only when the first row is fully in view; an empty list counts as at its top.
        return list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected void onPull(int distance, boolean willRefresh, boolean refreshing) {
        // Refreshing wins over the other states; with distance 0 and no flags the header is blank.
        header.setText(refreshing ? "Refreshing..." : willRefresh ? "Release to refresh" : distance > 0 ? "Pull to refresh" : "");
        // Half the pull distance, so a 200 px pull pushes the rows down by 100 px.
        header.setPadding(0, distance / 2, 0, 0);
    }
}
