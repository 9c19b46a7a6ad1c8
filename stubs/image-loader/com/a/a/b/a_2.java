// Stand-in name for Universal Image Loader's DefaultConfigurationFactory: hands on to the real library.
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.Executor;

public final class a_2 {

    /** An executor for the loading tasks. */
    public static Executor a(int threadPoolSize, int threadPriority, QueueProcessingType tasksProcessingType) {
        return DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
    }

    /** The disk cache; a size and a file count of zero mean unlimited. */
    public static DiskCache a(Context context, FileNameGenerator fileNameGenerator, long diskCacheSize,
            int diskCacheFileCount) {
        return DefaultConfigurationFactory.createDiskCache(context, fileNameGenerator, diskCacheSize,
                diskCacheFileCount);
    }
}
