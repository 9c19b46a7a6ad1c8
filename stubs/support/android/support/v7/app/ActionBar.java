// Stand-in for the support library's ActionBar: hands on to the window's platform ActionBar.
package android.support.v7.app;

import android.view.View;

public final class ActionBar {

    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** The display options. */
    public int c() {
        return bar.getDisplayOptions();
    }

    /** Shows the custom view only. */
    public void a() {
        bar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    /** Sets the custom view from a layout. */
    public void a(int layoutResId) {
        bar.setCustomView(layoutResId);
    }

    /** The custom view, or null. */
    public View b() {
        return bar.getCustomView();
    }
}
