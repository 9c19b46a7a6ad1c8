// Stand-in for the sliding menu library's "menu opened" listener.
package com.slidingmenu.lib;

public interface q {
    /** A menu was opened. */
    void a();
}
