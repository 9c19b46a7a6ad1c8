package sen.se.renlavia.ui.board;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
  final BoardFragment fragment;

  RefreshListener(BoardFragment refreshListener) {
    this.fragment = refreshListener;
  }

  /**
   * loading is set as at the first load, so scrolling asks for no page while the list is empty;
   * the scroll listener clears it once the pages initList asks for have arrived.
   */
  @Override
  public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    fragment.loading = true;

    // Reload the list from the first page
    fragment.initList();
  }
}
