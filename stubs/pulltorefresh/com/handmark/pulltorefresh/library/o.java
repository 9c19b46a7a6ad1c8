// Stand-in for the pull-to-refresh library's refresh listener.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface o<T extends View> {
    /** The user pulled the list down to refresh it. */
    void a();
}
