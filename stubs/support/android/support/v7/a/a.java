// Stand-in for the support library's ActionBar: hands on to the window's platform ActionBar.
package android.support.v7.a;

import android.app.ActionBar;
import android.view.View;

public final class a {

    private final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    /** The display options. */
    public int c() {
        return bar.getDisplayOptions();
    }

    /** Shows the custom view only. */
    public void a() {
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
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
