// Stand-in name for Universal Image Loader's logger L: hands on to the real library.
package com.a.a.c;

import com.nostra13.universalimageloader.utils.L;

public final class e {

    /** Logs a warning. */
    public static void c(String message) {
        L.w(message);
    }
}
