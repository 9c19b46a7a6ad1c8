// Stand-in name for Universal Image Loader's DisplayImageOptions.Builder: hands on to the real library.
package com.a.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class e_2 {

    public boolean h;
    public boolean i;
    public ImageScaleType j = ImageScaleType.IN_SAMPLE_POWER_OF_2;
    public BitmapFactory.Options k = new BitmapFactory.Options();
    public com.a.a.b.c.a q;

    /** Builds the real display options; without a displayer the library's default is kept. */
    public DisplayImageOptions a() {
        DisplayImageOptions.Builder real = new DisplayImageOptions.Builder()
                .cacheInMemory(h)
                .cacheOnDisk(i)
                .imageScaleType(j)
                .decodingOptions(k);
        final com.a.a.b.c.a displayer = q;
        if (displayer != null) {
            real.displayer(new BitmapDisplayer() {
                @Override
                public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                    displayer.a(bitmap, new com.a.a.b.e.a(imageAware));
                }
            });
        }
        return real.build();
    }
}
