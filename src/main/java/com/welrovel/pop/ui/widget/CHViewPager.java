/*
 * Both touch overrides share one rule: they neither intercept nor consume an event when paging is
 * off, when the gesture began inside dispatchChildView, or when it moves towards a blocked page.
 * Otherwise ViewPager handles the event as usual. Each ACTION_DOWN records downX and whether the
 * gesture began in the child, and every later event of that gesture is judged against those
 * values.
 */
package com.welrovel.pop.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose swiping can be turned off, or off only towards the next page, and which
 * leaves touches that start in a given child view to that child.
 */
public class CHViewPager extends ViewPager {
    private boolean pagingEnabled = true;
    private boolean swipeRightEnabled = true;
    private View dispatchChildView;
    /**
     * Set only on ACTION_DOWN in onInterceptTouchEvent and kept for the rest of that gesture.
     */
    private boolean touchInChild;
    /**
     * X of the last ACTION_DOWN in view coordinates; moves compare against it, not against the
     * previous move.
     */
    private float downX;

    public CHViewPager(Context context) {
        super(context);
    }

    public CHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    /**
     * false blocks swipes towards the next page; swipes back still page.
     */
    public void setSwipeRightEnabled(boolean enabled) {
        swipeRightEnabled = enabled;
    }

    public void setDispatchChildView(View view) {
        dispatchChildView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // Decided once per gesture, so a finger that starts in the child and slides out of it
            // stays with the child.
            touchInChild = startsIn(dispatchChildView, ev);
        }
        if (!pagingEnabled || touchInChild || towardsBlockedPage(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        if (!pagingEnabled || touchInChild || towardsBlockedPage(ev)) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    private boolean towardsBlockedPage(MotionEvent ev) {
        // With downX 300, a move to x 250 is a leftward drag, which pages forward, so it is
        // blocked; moves right of 300 pass. A drag that turns back but stays left of 300 is still
        // blocked.
        return !swipeRightEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() < downX;
    }

    private static boolean startsIn(View view, MotionEvent ev) {
        // An invisible or gone child never claims the touch; getGlobalVisibleRect is also false
        // when the child is entirely clipped.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
