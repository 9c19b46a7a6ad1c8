// Stand-in for the pull-to-refresh library's list view: a ListView that can be pulled to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        // Unlike the real view, the inner list gets none of attrs.
        super(context, attrs, new ListView(context));
    }
}
