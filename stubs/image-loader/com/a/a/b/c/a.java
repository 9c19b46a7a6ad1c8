// Stand-in name for Universal Image Loader's BitmapDisplayer: e_2 hands it on to the real library.
package com.a.a.b.c;

import android.graphics.Bitmap;

public interface a {

    /** Shows the loaded bitmap in the image aware. */
    void a(Bitmap bitmap, com.a.a.b.e.a imageAware);
}
