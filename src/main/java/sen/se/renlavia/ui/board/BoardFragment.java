/*
 * Shows the user's notifications in a pull-to-refresh list and fills it one page of ten at a time.
 * The user comes from the fragment arguments. onCreateView wires the views and the
 * RefreshListener, then calls initList, which installs a new adapter and ScrollListener and starts
 * one NotificationLoadTask for each page that fits the screen. The tasks and listeners read and
 * write the package-visible fields directly (adapter, user, rootView, emptyView, refreshListView,
 * loading). rootView and refreshListView must therefore be set before initList runs.
 */
package sen.se.renlavia.ui.board;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.renlavia.R;
import sen.se.renlavia.backend.boards.NotificationsAdapter;
import sen.se.renlavia.backend.models.SenseUser;
import utils.DeviceUtils;

/**
 * A fragment representing a list of Items.
 */
public final class BoardFragment extends Fragment {

  private ListView listView;

  NotificationsAdapter adapter;

  SenseUser user;

  TextView emptyView;

  private ScrollListener scrollListener;

  View rootView;

  boolean loading = true;

  PullToRefreshListView refreshListView;

  public BoardFragment() {
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param user A {@link SenseUser}.
   *
   * @return A new instance of fragment BoardFragment.
   */
  public static BoardFragment newInstance(SenseUser user) {
    BoardFragment fragment = new BoardFragment();
    Bundle args = new Bundle();
    // The key must match the one read back in onCreate.
    args.putSerializable("param1", user);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, user stays null.
    if (getArguments() != null) {
      user = (SenseUser) getArguments().getSerializable("param1");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_board_sliding_right, container, false);

    emptyView = (TextView) rootView.findViewById(R.id.textViewNoNotifications);

    refreshListView = (PullToRefreshListView) rootView.findViewById(R.id
      .board_sliding_droit_listView_notif);
    // A pull calls initList again, which restarts paging from page 0.
    refreshListView.setOnRefreshListener(new RefreshListener(this));

    listView = refreshListView.getRefreshableView();

    DeviceUtils.applyNavigationBarMargin(getResources(), rootView.findViewById(R.id.rightContent));

    initList();

    return rootView;
  }

  /**
   * Initialise and fill the List View.
   */
  void initList() {
    // A new adapter on each call means a refresh starts from an empty list instead of appending to
    // the old items.
    adapter = new NotificationsAdapter(getActivity());
    listView.setAdapter(adapter);

    // Listen for reach-near-bottom events
    scrollListener = new ScrollListener(this);
    // A new listener also resets page and lastTop to 0 before the loop sets them again.
    listView.setOnScrollListener(scrollListener);

    int page = 0;
    while (true) {
      Display display = getActivity().getWindowManager().getDefaultDisplay();

      final Point size = new Point();
      display.getSize(size);

      int limit = 0;
      int mNotificationHeight = 50;
      int min = 10;
      // Pages of 50-pixel rows are grouped by ten. For a height of 1920, 1920 / 50 = 38 and 38 /
      // 10 = 3, so pages 0 to 3 are requested. For a height of 400, 400 / 50 = 8 and 8 / 10 = 0,
      // so only page 0 is requested.
      if (size.y > 0 && size.y > mNotificationHeight) limit = (size.y / mNotificationHeight) / min;
      if (limit < 0) limit = 0;

      // limit is never below 0, so page 0 is always requested.
      if (page > limit) break;

      new NotificationLoadTask(this).execute(page);

      // Update last scroll page
      scrollListener.page = page;
      // Each page holds 10 items. After the loop the listener holds the last page requested and
      // its first item index, so the next scroll load continues from there.
      scrollListener.lastTop = page * 10;

      page++;
    }
  }
}
