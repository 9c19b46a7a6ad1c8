package sen.se.renlavia.ui.board;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.o;

final class RefreshListener implements o<ListView> {
  final BoardFragment fragment;

  RefreshListener(BoardFragment refreshListener) {
    this.fragment = refreshListener;
  }

  /**
   * loading is cleared only after initList has reset the scroll listener's page and lastTop.
   */
  @Override
  public void a() {
    // Reload the list from the first page
    fragment.initList();

    // Let scrolling load further pages again
    fragment.loading = false;
  }
}
