// Small stand-in for the pull-to-refresh library's base view: it wraps a list; a pull down while
// the list is at its top calls the refresh listener, and i() ends the refreshing state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class PullToRefreshBase<T extends AbsListView> extends FrameLayout {

    private final T refreshableView;
    private final float pullDistance;
    private o<T> listener;
    private float startY = -1;
    private boolean refreshing;

    PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        this.refreshableView = refreshableView;
        pullDistance = 64 * getResources().getDisplayMetrics().density;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(o<T> refreshListener) {
        listener = refreshListener;
    }

    /** Ends the refreshing state. */
    public final void i() {
        refreshing = false;
    }

    private boolean atTop() {
        return refreshableView.getChildCount() == 0 || (refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop());
    }

    /** Follows a gesture; true once it is a pull down from the top that starts a refresh. */
    private boolean pulled(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = atTop() ? event.getY() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startY >= 0 && !refreshing
                && event.getY() - startY > pullDistance) {
            startY = -1;
            refreshing = true;
            if (listener != null) {
                listener.a();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pulled(event);
        return true;
    }
}
