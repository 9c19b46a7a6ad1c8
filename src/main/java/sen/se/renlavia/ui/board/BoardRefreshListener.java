package sen.se.renlavia.ui.board;

import android.widget.GridView;

/**
 * Board refresh listener
 */
final class BoardRefreshListener implements com.handmark.pulltorefresh.library.o<GridView> {

    final BoardActivity activity;

    BoardRefreshListener(BoardActivity activity) {
        this.activity = activity;
    }

    /**
     * Each pull starts a new BoardLoadTask; its onPostExecute stops the refresh indicator.
     */
    @Override public final void a() {
        new BoardLoadTask(activity, activity).execute();
    }
}
