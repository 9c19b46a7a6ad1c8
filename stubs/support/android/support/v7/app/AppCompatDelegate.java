// Stand-in for the support library's activity delegate: reaches the window's action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public final class AppCompatDelegate {

    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** The action bar, or null when the activity's theme has none. */
    public android.support.v7.app.ActionBar getSupportActionBar() {
        ActionBar bar = activity.getActionBar();
        // A new wrapper each call, unlike the library's single instance.
        return bar == null ? null : new android.support.v7.app.ActionBar(bar);
    }
}
