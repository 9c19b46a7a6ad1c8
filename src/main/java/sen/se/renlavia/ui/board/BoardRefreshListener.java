/*
 * Runs a new BoardLoadTask for the activity on each pull-to-refresh; the task's onPostExecute
 * calls onRefreshComplete to end the refresh when its views are present.
 */
package sen.se.renlavia.ui.board;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Board refresh listener
 */
final class BoardRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

    final BoardActivity activity;

    BoardRefreshListener(BoardActivity activity) {
        this.activity = activity;
    }

    @Override public final void onRefresh(PullToRefreshBase<GridView> refreshView) {
        new BoardLoadTask(activity, activity).execute();
    }
}
