package sen.se.renlavia.backend.boards;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.renlavia.R;

/**
 * Fade in bitmap on loading
 *
 */
public final class FadeInDisplayer implements com.a.a.b.c.a {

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
    public final void a(Bitmap bitmap, com.a.a.b.e.a imageAware) {
        // The animation is loaded from the stored context on every call, so that context must be
        // non-null before any bitmap is shown.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_section);
        
        // The view is cast to ImageView, so any other view type here throws a ClassCastException.
        ImageView ivOne = (ImageView) imageAware.d();
        imageAware.a(bitmap);
        ivOne.startAnimation(animation);
    }
}
