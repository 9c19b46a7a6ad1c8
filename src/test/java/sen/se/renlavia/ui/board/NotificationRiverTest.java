/*
 * Checks the right-menu notification list of BoardActivity under Robolectric. Each test calls
 * open, which loads a user whose notifications are built by note and notes, signs in, starts the
 * board and shows the right menu; open sets the token, activity and list fields that every helper
 * reads afterwards. Paging is judged from the offsets of the notification requests that Backend
 * records. The badge is judged from application broadcasts with action
 * sen.se.renlavia.notification and from the badge date stored in UserPrefs.
 */
package sen.se.renlavia.ui.board;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import app.renlavia.R;
import backend.Backend;
import sen.se.renlavia.ui.appwebview.AppWebViewActivity;
import utils.UserPrefs;

import static app.renlavia.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The notification river of the board's right menu. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRiverTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * token, activity and list are null until open runs, so each test must call open before any
     * helper.
     */
    private String token;
    private BoardActivity activity;
    private ListView list;

    /** The i-th newest notification (i under 50) of that node. */
    private static String note(int i, String node) {
        // The minute is 59 - i, so i = 0 gives 10:59, the newest, and i = 12 gives 10:47. From i =
        // 50 on, the minute would become one digit ("10:9"), which is why i stays under 50. Every
        // text field carries i so rows can be told apart, and levelColor #FF0000 is what the
        // colour check reads back as 0xFFFF0000.
        return "{'date':'2024-05-01T10:" + (59 - i) + ":00Z','since':'" + i + " min','label':'label " + i + "',"
                + "'resourceLabel':'Res " + i + "','nodeUid':'" + node + "','senseboardUrl':'https://x.example/b" + i + "',"
                + "'configUrl':'https://x.example/c" + i + "','level':1,'levelColor':'#FF0000','payload':'payload " + i + "'}";
    }

    /**
     * The notes are joined with commas and no surrounding brackets, in index order, so newest
     * first. A count of 0 gives an empty string.
     */
    private static String notes(int count) {
        StringJoiner all = new StringJoiner(",");
        for (int i = 0; i < count; i++) {
            all.add(note(i, "node-a"));
        }
        return all.toString();
    }

    /** Signs in a user with app a (node node-a, token tok-a), starts the board, shows the right menu. */
    private void open(String notifications) {
        load(user("ann", "", app("a", false), notifications));
        // The token is kept so that the first test can match the exact request URL.
        token = signIn(application, "ann").token;
        activity = Robolectric.setupActivity(BoardActivity.class);
        activity.findViewById(R.id.imageButtonRight).performClick();
        // The menu must be shown before the list is looked up and counted.
        assertTrue(activity.findViewById(R.id.menu_frame_two).isShown());
        // Row counts and child views come from the inner ListView, not from the pull-to-refresh
        // wrapper.
        list = river().getRefreshableView();
    }

    private PullToRefreshListView river() {
        return activity.findViewById(R.id.board_sliding_droit_listView_notif);
    }

    /** Waits until the list shows that many rows; a short while more lets any further page come. */
    private void awaitRows(int count) {
        // The check needs a child view as well as the adapter count, because text() reads laid-out
        // rows.
        await(() -> list.getCount() == count && list.getChildCount() > 0);
        // The extra wait lets an unwanted further page arrive, so that 10 rows turning into 20
        // would fail the assertion below.
        idle(300);
        assertEquals(count, list.getCount());
    }

    private static List<Integer> offsets() {
        List<Integer> offsets = new ArrayList<>();
        for (String request : Backend.requests()) {
            if (request.contains("/api/notifications/")) {
                // Everything after the last "offset=" is parsed, so offset must be the last query
                // parameter, as in limit=10&offset=0.
                offsets.add(Integer.valueOf(request.replaceAll(".*offset=", "")));
            }
        }
        return offsets;
    }

    private List<Intent> badgeBroadcasts() {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            if ("sen.se.renlavia.notification".equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /**
     * row is a child index among the visible views, not an adapter position; the two agree only
     * while the list is scrolled to the top.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row that the list holds now. */
    private void scrollToEnd() {
        // The count is read again on each pass, so a page that arrives during the loop extends the
        // target and the loop keeps going.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight() / 2);
        }
    }

    @Test
    public void rightMenuListsTheNewestPageAndTurnsTheBadgeOn() {
        // With 12 notifications and a page limit of 10, only 10 rows appear and only offset 0 is
        // asked for until the user scrolls.
        open(notes(12));
        awaitRows(10);
        assertTrue(Backend.requests().contains("GET " + PRODUCTION + " /api/notifications/?token=" + token + "&limit=10&offset=0"));
        assertEquals(List.of(0), offsets());

        // The resource label "Res 0" is shown in upper case.
        assertEquals("RES 0", text(0, R.id.textViewResourceLabel));
        assertEquals("label 0", text(0, R.id.textViewLabel));
        assertEquals("payload 0", text(0, R.id.textViewMainText));
        assertEquals("0 min", text(0, R.id.textViewDate));
        assertEquals(0xFFFF0000, ((ColorDrawable) list.getChildAt(0).findViewById(R.id.viewColor).getBackground()).getColor());
        assertEquals("label 1", text(1, R.id.textViewLabel));

        List<Intent> broadcasts = badgeBroadcasts();
        assertEquals(1, broadcasts.size());
        assertTrue(broadcasts.get(0).getBooleanExtra("visibility", false));
        // The stored badge date is the date of note 0, the newest.
        assertEquals("2024-05-01T10:59:00Z", UserPrefs.getBadgeDate(application));
    }

    @Test
    public void noNotificationsShowsItsTextAndNoBadge() {
        // An empty string gives the user no notifications at all.
        open("");
        View empty = activity.findViewById(R.id.textViewNoNotifications);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, river().getVisibility());
        assertTrue(badgeBroadcasts().isEmpty());
        assertEquals("", UserPrefs.getBadgeDate(application));
    }

    @Test
    public void tapOnANotificationOpensItsAppPageWithTheBoardToken() {
        // The first notification is of app a, which is on the board; the second of an unknown node.
        open(note(0, "node-a") + "," + note(1, "node-x"));
        awaitRows(2);
        // The log is cleared so that the first FlurryAgent entry is the one written by the click.
        ShadowLog.clear();

        list.getChildAt(0).findViewById(R.id.linearLayoutNotification).performClick();
        Intent page = shadowOf(application).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("label 0", page.getStringExtra("EXTRAS_APP_TITLE"));
        assertFalse(page.getBooleanExtra("EXTRAS_APP_CONFIG", true));
        // node-a belongs to app a on the board, so the board token is appended after mobile and
        // nodeUid; node-x is unknown, so its URLs below carry no token.
        assertEquals("https://x.example/b0?mobile=1&nodeUid=node-a&token=tok-a", page.getStringExtra("EXTRAS_APP_URL"));
        assertEquals("https://x.example/c0?mobile=1&nodeUid=node-a&token=tok-a", page.getStringExtra("EXTRAS_APP_EDIT_URL"));
        assertEquals("River_Notification_Click {Node_Uid=node-a}", ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);

        list.getChildAt(1).findViewById(R.id.linearLayoutNotification).performClick();
        page = shadowOf(application).getNextStartedActivity();
        assertEquals("label 1", page.getStringExtra("EXTRAS_APP_TITLE"));
        assertEquals("https://x.example/b1?mobile=1&nodeUid=node-x", page.getStringExtra("EXTRAS_APP_URL"));
        assertEquals("https://x.example/c1?mobile=1&nodeUid=node-x", page.getStringExtra("EXTRAS_APP_EDIT_URL"));
    }

    // Paging: the offsets asked for, and the empty last page that ends the loads.

    @Test
    @Config(qualifiers = "h1000dp")
    public void tallScreenFillsWithPagesThenScrollingAsksTheNextUntilAnEmptyPage() {
        open(notes(40));
        // 1000 px hold 20 rows of 50 px: pages 0 to 2.
        awaitRows(30);
        // Offsets step by the limit of 10.
        assertEquals(List.of(0, 10, 20), offsets());

        scrollToEnd();
        awaitRows(40);
        scrollToEnd();
        assertEquals("label 39", text(list.getChildCount() - 1, R.id.textViewLabel));
        idle(300);
        // After 40 rows the scroll still asks for offset 40, which comes back empty.
        assertEquals(List.of(0, 10, 20, 30, 40), offsets());

        // The empty page 4 ends the loads.
        list.scrollListBy(-list.getHeight());
        idle(100);
        scrollToEnd();
        idle(300);
        // No request follows the empty page, even after scrolling away and back to the end.
        assertEquals(List.of(0, 10, 20, 30, 40), offsets());
        assertEquals(40, list.getCount());
        // Older pages leave the badge alone.
        assertEquals(1, badgeBroadcasts().size());
        assertEquals("2024-05-01T10:59:00Z", UserPrefs.getBadgeDate(application));
    }

    @Test
    public void pullDownStartsAgainFromPageZeroOnce() {
        open(notes(25));
        awaitRows(10);
        scrollToEnd();
        awaitRows(20);
        // The list goes back to the top so that the drag below counts as a pull to refresh.
        list.setSelection(0);
        idle(100);

        // A finger goes down at the top, moves 200 px down in small steps and lets go.
        long time = SystemClock.uptimeMillis();
        for (int y = 10; y <= 230; y += 20) {
            // y = 10 is the DOWN, 30 to 210 are MOVEs and 230 is the UP. Math.min caps the UP at
            // 210, so the finger travels 200 px in all. Event times advance 16 ms per step.
            int action = y == 10 ? MotionEvent.ACTION_DOWN : y < 230 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent event = MotionEvent.obtain(time, time += 16, action, 100, Math.min(y, 210), 0);
            river().dispatchTouchEvent(event);
            event.recycle();
        }
        awaitRows(10);
        // The pull asks for offset 0 once and the list drops back to one page of 10 rows.
        assertEquals(List.of(0, 10, 0), offsets());
        assertEquals("label 0", text(0, R.id.textViewLabel));
        // The same newest date: no new badge.
        assertEquals(1, badgeBroadcasts().size());

        scrollToEnd();
        awaitRows(20);
        // After the refresh, paging resumes at offset 10, so the page count was reset with the
        // list.
        assertEquals(List.of(0, 10, 0, 10), offsets());
    }
}
