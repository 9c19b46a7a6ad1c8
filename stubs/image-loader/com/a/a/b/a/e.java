// Stand-in name for Universal Image Loader's ImageScaleType: its constants are the real library's.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class e {

    public static final ImageScaleType e = ImageScaleType.EXACTLY;
}
