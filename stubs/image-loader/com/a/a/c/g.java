// Stand-in name for Universal Image Loader's fuzzy memory cache key comparator: hands on to the real library's.
package com.a.a.c;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Comparator;

public final class g implements Comparator<String> {

    private final Comparator<String> comparator = MemoryCacheUtils.createFuzzyKeyComparator();

    /** Zero when both keys are for the same image URL, whatever their sizes. */
    @Override
    public int compare(String key1, String key2) {
        return comparator.compare(key1, key2);
    }
}
