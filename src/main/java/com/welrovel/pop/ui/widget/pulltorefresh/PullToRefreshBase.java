/*
 * Wraps one scrolling child in a vertical LinearLayout and turns a downward drag that starts at
 * the child's top into a refresh. onInterceptTouchEvent watches the raw gesture and claims it once
 * the finger has moved a quarter of the threshold while isReadyForPullDown holds; onTouchEvent
 * then reports progress through onPull and, on release past the full threshold, enters the
 * refreshing state and calls the listener. The refreshing flag blocks new pulls until
 * onRefreshComplete clears it and resets the display.
 */
package com.welrovel.pop.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds a scrolling view; pulling it down from its top by more than a threshold starts a refresh,
 * which lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {
    /**
     * Built once by the subclass during this class's constructor, so subclass fields it assigns
     * there must not have initializers that would overwrite them afterwards.
     */
    private final V refreshableView;
    private OnRefreshListener2<V> listener;
    /**
     * Y of the last ACTION_DOWN; every later distance is measured from here.
     */
    private float downY;
    /**
     * Set once the gesture is claimed; onTouchEvent ignores events until then and clears it on
     * release or cancel.
     */
    private boolean pulling;
    /**
     * While true no new pull can start; only onRefreshComplete clears it.
     */
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    /** True while the view shows its top, so a pull down means refresh. */
    protected abstract boolean isReadyForPullDown();

    /** Shows how far the pull has come (0 when released) and whether it will refresh. */
    protected abstract void onPull(int distance, boolean willRefresh, boolean refreshing);

    public final V getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<V> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        onPull(0, false, false);
    }

    /**
     * 64 dp in pixels, truncated: at density 2 it is 128 px, so a pull is claimed after more than
     * 32 px and refreshes past 128 px.
     */
    private int threshold() {
        return (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new gesture starts unclaimed, so a pull from an earlier gesture never carries over.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > threshold() / 4 && isReadyForPullDown()) {
            pulling = true;
        }
        // Returning true steals the gesture from the child, which then gets ACTION_CANCEL while
        // the rest comes to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return false;
        }
        // Upward movement clamps to 0, so the header never gets a negative distance.
        int distance = (int) Math.max(0, ev.getY() - downY);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            onPull(distance, distance > threshold(), false);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            // The same threshold as while moving, so the "will refresh" state shown last decides
            // the outcome, checked against the release position.
            if (distance > threshold()) {
                refreshing = true;
                // Shows the refreshing state before the listener runs, in case it calls
                // onRefreshComplete at once.
                onPull(0, false, true);
                if (listener != null) {
                    listener.onPullDownToRefresh(this);
                }
            } else {
                onPull(0, false, false);
            }
        }
        return true;
    }
}
