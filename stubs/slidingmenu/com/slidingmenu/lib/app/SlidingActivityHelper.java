// Stand-in for the sliding menu library's activity helper: holds the activity's menu.
package com.slidingmenu.lib.app;

import com.slidingmenu.lib.SlidingMenu;

public final class SlidingActivityHelper {
    /**
     * Public here; private in the library.
     */
    public SlidingMenu mSlidingMenu;
}
