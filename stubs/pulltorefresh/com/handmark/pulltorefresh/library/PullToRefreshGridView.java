// Stand-in for the pull-to-refresh library's grid view: a GridView that can be pulled to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        // Unlike the real view, the inner grid gets none of attrs.
        super(context, attrs, new GridView(context));
    }
}
