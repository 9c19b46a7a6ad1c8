/*
 * A Universal Image Loader BitmapDisplayer that puts the loaded bitmap into the target view and
 * then plays the fade_section animation on it, so images fade in as they arrive.
 */
package sen.se.renlavia.backend.boards;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import app.renlavia.R;

/**
 * Fade in bitmap on loading
 *
 */
public final class FadeInDisplayer implements BitmapDisplayer {

	/* *********************************
     * FIELDS
     * ********************************* */
    Context context;
    
    /* *********************************
     * CONSTRUCTOR
     * ********************************* */
    public FadeInDisplayer(Context context) {
        this.context = context;
    }
    
    /* *********************************
     * IMPL
     * ********************************* */
    @Override
    public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The animation is loaded again for each displayed image, so no Animation instance is
        // shared between views.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_section);
        
        // The cast requires the loader's target to wrap an ImageView.
        ImageView ivOne = (ImageView) imageAware.getWrappedView();
        // The bitmap is set before the animation starts, so the fade plays on the new image rather
        // than on the old content.
        imageAware.setImageBitmap(bitmap);
        ivOne.startAnimation(animation);
    }
}
