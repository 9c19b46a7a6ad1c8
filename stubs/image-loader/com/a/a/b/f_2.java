// Stand-in name for Universal Image Loader's ImageLoader: hands on to the real library.
package com.a.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public final class f_2 {

    private static final f_2 INSTANCE = new f_2();

    private f_2() {
    }

    /** The single image loader. */
    public static f_2 a() {
        return INSTANCE;
    }

    /** Initialises the loader with the configuration. */
    public void a(g_2 configuration) {
        ImageLoader.getInstance().init(configuration.a);
    }

    /** Displays the image at the URL in the view, then calls the listener with the view. */
    public void a(String url, ImageView imageView, final com.a.a.b.f.a listener) {
        ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.a(view);
            }
        });
    }
}
