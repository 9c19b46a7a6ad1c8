// Small stand-in for the pull-to-refresh library's base view: it wraps a list; a pull down while
// the list is at its top calls the refresh listener, and onRefreshComplete() ends the refreshing
// state. As the library does, it takes the gesture over from the list once the finger has moved
// down from the top by the touch slop, before the list starts scrolling and stops the
// interception.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class PullToRefreshBase<T extends AbsListView> extends FrameLayout {

    private final T refreshableView;
    private final float pullDistance;
    private final float touchSlop;
    private OnRefreshListener<T> listener;
    private float startY = -1;
    private boolean refreshing;

    PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        this.refreshableView = refreshableView;
        pullDistance = 64 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        listener = refreshListener;
    }

    /** Ends the refreshing state. */
    public final void onRefreshComplete() {
        // Only clears the flag, since this stub has no loading header, unlike the real library,
        // which hides its header here.
        refreshing = false;
    }

    private boolean atTop() {
        return refreshableView.getChildCount() == 0 || (refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop());
    }

    /** Follows a gesture: how far it has pulled down since it went down at the top, else 0. */
    private float pull(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = atTop() ? event.getY() : -1;
        }
        return startY < 0 ? 0 : event.getY() - startY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pull(event) > touchSlop;
    }

    /** Gets the rest of a gesture taken over from the list (or one on an empty list). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires mid-gesture as soon as the pull passes 64 dp. The real library waits for the
        // finger to lift after a pull past its header.
        if (pull(event) > pullDistance && !refreshing) {
            startY = -1;
            refreshing = true;
            if (listener != null) {
                listener.onRefresh(this);
            }
        }
        return true;
    }

    /** The refresh listener. */
    public interface OnRefreshListener<V extends AbsListView> {
        /** The user pulled the list down to refresh it. */
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
