/*
 * Sets a fixed alpha on an image view once Universal Image Loader reports a finished load, which
 * BoardAdapter uses to dim paused apps.
 */
package sen.se.renlavia.backend.boards;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import utils.DeviceUtils;

/**
 * Simply load image alpha changes
 *
 */
public final class ImageAlphaListener extends SimpleImageLoadingListener {
	
	/* *********************************
     * FIELDS
     * ********************************* */
    private final int alpha;
    
    /* *********************************
     * CONSTRUCTOR
     * ********************************* */
    public ImageAlphaListener(int alpha) {
        // The alpha is on a 0 to 255 scale; BoardAdapter passes 125 for paused apps and 255 for
        // active ones.
        this.alpha = alpha;
    }
    
    /* *********************************
     * IMPL
     * ********************************* */
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Runs only on a successful load, so a failed load leaves the view's opacity unchanged;
        // the view must be an ImageView for the cast.
        DeviceUtils.setImageAlphaCompat((ImageView) view, this.alpha);
    }
}
