// Plain stand-in for the sliding menu library's SlidingMenu: a view holding the content, a left
// and a right menu. A menu shows over the content, which stays visible beside it by the behind
// offset; a tap on that visible part closes the menu. No sliding, swiping, shadow or fade.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout content;
    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    private FrameLayout openMenu;
    private OnOpenedListener openedListener;

    public SlidingMenu(Context context) {
        super(context);
        content = addFrame(false);
        menu = addFrame(true);
        secondaryMenu = addFrame(true);
    }

    private FrameLayout addFrame(boolean hidden) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setVisibility(hidden ? GONE : VISIBLE);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return frame;
    }

    private static void setChild(FrameLayout frame, View view) {
        frame.removeAllViews();
        frame.addView(view);
    }

    public void setContent(View view) {
        setChild(content, view);
    }

    public void setMenu(int layoutResId) {
        setChild(menu, LayoutInflater.from(getContext()).inflate(layoutResId, menu, false));
    }

    public void setSecondaryMenu(int layoutResId) {
        setChild(secondaryMenu, LayoutInflater.from(getContext()).inflate(layoutResId, secondaryMenu, false));
    }

    /** The content stays visible by this width beside an open menu. */
    public void setBehindOffsetRes(int dimenResId) {
        // The offset becomes a margin on each menu frame, so the content never moves, unlike the
        // library, which slides the content aside.
        int offset = getResources().getDimensionPixelSize(dimenResId);
        ((LayoutParams) menu.getLayoutParams()).rightMargin = offset;
        ((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = offset;
        requestLayout();
    }

    public void setMode(int mode) {
        // Both menus are always available in the stand-in.
    }

    public void setTouchModeAbove(int mode) {
        // The stand-in opens menus by its buttons only, never by a swipe.
    }

    public void setShadowWidthRes(int dimenResId) {
        // The stand-in draws no shadow.
    }

    public void setShadowDrawable(int drawableResId) {
        // The stand-in draws no shadow.
    }

    public void setSecondaryShadowDrawable(int drawableResId) {
        // The stand-in draws no shadow.
    }

    public void setFadeDegree(float degree) {
        // The stand-in does not fade the menus.
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    /** Shows the left menu. */
    public void showMenu(boolean animate) {
        // animate is ignored, and the menu appears at once without the library's slide.
        open(menu);
    }

    /** Shows the right menu. */
    public void showSecondaryMenu(boolean animate) {
        open(secondaryMenu);
    }

    private void open(FrameLayout frame) {
        close();
        openMenu = frame;
        frame.setVisibility(VISIBLE);
        if (openedListener != null) {
            // Called at once on opening, not after the slide as in the library.
            openedListener.onOpened();
        }
    }

    private void close() {
        if (openMenu != null) {
            openMenu.setVisibility(GONE);
            openMenu = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (openMenu != null && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (event.getX() < openMenu.getLeft() || event.getX() >= openMenu.getRight())) {
            close();
            return true;
        }
        return false;
    }

    /** The "menu opened" listener. */
    public interface OnOpenedListener {
        /** A menu was opened. */
        void onOpened();
    }
}
