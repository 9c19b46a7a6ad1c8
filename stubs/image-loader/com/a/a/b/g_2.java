// Stand-in name for Universal Image Loader's ImageLoaderConfiguration: hands on to the real library.
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class g_2 {

    final ImageLoaderConfiguration a;

    /** Builds the real configuration from the builder's fields, already filled in by the caller. */
    public g_2(i builder, byte unused) {
        ImageLoaderConfiguration.Builder real = new ImageLoaderConfiguration.Builder(builder.b)
                .threadPoolSize(builder.g)
                .threadPriority(builder.h_2)
                .tasksProcessingOrder(builder.j)
                .memoryCache(builder.n)
                .diskCache(builder.o)
                .imageDownloader(builder.q)
                .imageDecoder(builder.r)
                .defaultDisplayImageOptions(builder.s);
        // Only custom executors are handed on: the library makes its own from the pool size,
        // priority and order otherwise, and can remake them after a stop.
        if (builder.e) {
            real.taskExecutor(builder.c);
        }
        if (builder.f) {
            real.taskExecutorForCachedImages(builder.d);
        }
        if (builder.t) {
            real.writeDebugLogs();
        }
        a = real.build();
    }
}
