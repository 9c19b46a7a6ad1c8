// Stand-in name for Universal Image Loader's BaseImageDownloader: the real library's class.
package com.a.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class a extends BaseImageDownloader {

    public a(Context context) {
        super(context);
    }
}
