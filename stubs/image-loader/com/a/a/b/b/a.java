// Stand-in name for Universal Image Loader's BaseImageDecoder: the real library's class.
package com.a.a.b.b;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

public class a extends BaseImageDecoder {

    public a(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
