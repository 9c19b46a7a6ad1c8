// Stand-in for the support library's ActionBar: hands on to the window's platform ActionBar.
package android.support.v7.app;

import android.view.View;

public final class ActionBar {

    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** The display options. */
    public int getDisplayOptions() {
        return bar.getDisplayOptions();
    }

    /** Sets the display options. */
    public void setDisplayOptions(int options) {
        bar.setDisplayOptions(options);
    }

    /** Sets the custom view from a layout. */
    public void setCustomView(int layoutResId) {
        bar.setCustomView(layoutResId);
    }

    /** The custom view, or null. */
    public View getCustomView() {
        return bar.getCustomView();
    }
}
