// Stand-in name for Universal Image Loader's ImageLoadingListener: f_2 calls it on loading complete.
package com.a.a.b.f;

import android.view.View;

public interface a {

    /** Called with the view once its image is shown. */
    void a(View view);
}
