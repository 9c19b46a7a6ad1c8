// Stand-in name for Universal Image Loader's ImageAware: hands on to the real library's.
package com.a.a.b.e;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class a {

    private final ImageAware imageAware;

    public a(ImageAware imageAware) {
        this.imageAware = imageAware;
    }

    /** The wrapped view, or null once collected. */
    public View d() {
        return imageAware.getWrappedView();
    }

    /** Sets the bitmap on the view; false when the view is gone. */
    public boolean a(Bitmap bitmap) {
        return imageAware.setImageBitmap(bitmap);
    }
}
