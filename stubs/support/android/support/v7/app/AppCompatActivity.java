// Stand-in for the support library's activity base: the platform Activity, with its fragment
// manager and action bar under the support names.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    /** The delegate that gives the action bar. */
    public AppCompatDelegate getDelegate() {
        // New each call; the library keeps one per activity.
        return new AppCompatDelegate(this);
    }
}
