package sen.se.renlavia.ui.board;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.renlavia.R;
import sen.se.renlavia.backend.models.BoardResult;
import sen.se.renlavia.backend.models.Notification;
import sen.se.renlavia.backend.models.NotificationResult;
import sen.se.renlavia.backend.models.SectionBoardAndBoard;
import utils.HttpRequestHelper;
import utils.UserPrefs;

/**
 * Post a request to the Webservice to retrieve latest user's notifications.
 * Each page contains 10 notifications.
 * List items are loaded on scroll and pull-to-refresh.<br>
 * End-point: /notifications/?token=...&limit=10&offset=.
 *
 */
final class NotificationLoadTask extends AsyncTask<Integer, Void, Notification> {
  /**
   * Android application context.
   */
  private Context context;

  final BoardFragment fragment;

  /**
   * Current page.
   */
  private int page = 0;

  /**
   * Class constructor.
   *
   * @param boardFragment Android fragment providing the context.
   */
  NotificationLoadTask(final BoardFragment boardFragment) {
    fragment = boardFragment;
  }

  /**
   * Requests 10 items at offset page * 10; page 3 asks for offset 30. With no parameter, page
   * stays 0. Returns null when the context is gone, there is no reply, or the reply is empty or
   * fails to parse.
   */
  private Notification fetchPage(final Integer... params) {
    if (context == null) return null;

    if (params.length > 0) page = params[0];

    try {
      String url = UserPrefs.getBackendUrl(context) + "/notifications/" + "?token=" + fragment.user
        .token + "&limit=" + 10 + "&offset=" + (page * 10);

      String result = HttpRequestHelper.sendRequest(context, url, null, false);
      if (result != null) {
        Gson gson = new GsonBuilder().create();
        Notification notifications = gson.fromJson(result, Notification.class);
        // An empty or blank body parses to null, which ends as a failed request.
        if (notifications == null) return null;
        applyBoardTokens(notifications);
        return notifications;
      }
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    } catch (JsonIOException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * For each {@link NotificationResult#nodeUid}, extract the appropriate node
   * token from {@link SectionBoardAndBoard#board} using corresponding {@link BoardResult#node_uid}.
   *
   * @param results ALL nodes to associate a {@link BoardResult#token} to their
   * {@link NotificationResult#nodeUid}.
   */
  private void applyBoardTokens(final Notification results) {
    // Maps node_uid to token across all saved sections, and a repeated node_uid overwrites the
    // earlier token. Notifications whose nodeUid is not in the map keep their parsed token.
    // Nothing changes when no boards are saved.
    SectionBoardAndBoard[] board = UserPrefs.getBoards(context);
    Map<String, String> optimisedBoard = new HashMap<String, String>();

    if (board != null && board.length > 0) {
      for (SectionBoardAndBoard sections : board)
        if (sections.board.size() > 0) for (BoardResult result : sections.board)
          optimisedBoard.put(result.node_uid, result.token);

      for (NotificationResult result : results.results) {
        if (optimisedBoard.containsKey(result.nodeUid)) result.token = optimisedBoard.get(result
          .nodeUid);
      }
    }
  }

  @Override
  protected void onPreExecute() {
    // The progress view is shown before the context is read, so rootView must already exist when
    // the task is executed.
    fragment.rootView.findViewById(R.id.slidingProgress).setVisibility(View.VISIBLE);
    context = fragment.getActivity();
    super.onPreExecute();
  }

  @Override
  protected Notification doInBackground(final Integer... params) {
    return fetchPage(params);
  }

  @Override
  protected void onPostExecute(final Notification result) {
    // If the Activity is gone, abort
    if (fragment.rootView == null || context == null) return;

    fragment.refreshListView.onRefreshComplete();

    fragment.rootView.findViewById(R.id.slidingProgress).setVisibility(View.GONE);

    // A failed request clears loading while page stays unchanged, so scrolling can request the
    // same page again.
    if (result == null) fragment.loading = false;
    else {
      // Results are always appended. initList supplies a new adapter when the list has to start
      // over.
      fragment.adapter.notifications.addAll(Arrays.asList(result.results));
      fragment.adapter.notifyDataSetChanged();

      // An empty later page leaves loading set, so scrolling requests no further pages.
      if (result.results.length == 0 && page > 0) return;

      // Only an empty first page switches to the empty view.
      if (result.results.length <= 0 && page <= 0) {
        fragment.refreshListView.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.VISIBLE);
      } else if (page == 0) {
        // Only the first page holds the newest date. Update the badge date and show notification
        // icon if new
        if (!UserPrefs.getBadgeDate(context).equalsIgnoreCase(result.results[0].date)) {
          context.sendBroadcast(new Intent("sen.se.renlavia.notification").putExtra("visibility", true));
        }

        // When the first result's date differs from the stored badge date (ignoring case), a
        // broadcast with visibility true is sent. That date is then stored, so the same first item
        // does not broadcast again.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("PREF_BADGE_DATE", result.results[0].date);
        editor.commit();

        fragment.refreshListView.setVisibility(View.VISIBLE);
        fragment.emptyView.setVisibility(View.GONE);
      }
    }
  }
}
