/*
 * Starts the next notification page when the list scrolls near its end. fragment.loading keeps a
 * second request from starting while one is still pending. initList sets page and lastTop to the
 * last page it requested.
 */
package sen.se.renlavia.ui.board;

import android.widget.AbsListView;

 public final class ScrollListener implements AbsListView.OnScrollListener {
  private int threshold;

  int page;

  int lastTop;

  final BoardFragment fragment;

  public ScrollListener(BoardFragment boardFragment) {
    fragment = boardFragment;
    threshold = 5;
    page = 0;
    lastTop = 0;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
    totalItemCount) {
    // With 40 items, 8 visible and the first visible at 27, 40 - 8 = 32 and 5 + 27 = 32, so a load
    // starts.
    if (!fragment.loading && totalItemCount - visibleItemCount <= (threshold + firstVisibleItem)) {
      // Append new items
      new NotificationLoadTask(fragment).execute(page);
      fragment.loading = true;
    }

    // Loading clears once the count passes lastTop + 2. With lastTop 30 and 40 items, lastTop
    // becomes 40 and page advances.
    if (fragment.loading && totalItemCount > (lastTop + 2)) {
      fragment.loading = false;
      lastTop = totalItemCount;
      page++;
    }
  }
}
