/*
 * Exercises BoardActivity against the backend replacement. Each test loads a user's featured and
 * other apps, signs in, launches the board and waits for the first load to hide the spinner. The
 * grid adapter's SectionBoardAndBoard rows are compared with the rows cached in UserPrefs. Single
 * slots are checked for their texts, their downloaded image, the dimming of paused apps and the
 * intent a tap starts. Robolectric qualifiers pick phone or tablet, which group apps differently.
 * Other tests cover long-press pausing, pull to refresh, the two side menus and the broadcast that
 * switches the right bar icon.
 */
package sen.se.renlavia.ui.board;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.renlavia.R;
import backend.Backend;
import sen.se.renlavia.backend.boards.BoardAdapter;
import sen.se.renlavia.backend.models.BoardResult;
import sen.se.renlavia.backend.models.SectionBoardAndBoard;
import sen.se.renlavia.ui.appwebview.AppWebViewActivity;
import utils.UserPrefs;

import static app.renlavia.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /**
     * View ids of the five slots in a grid row, indexed by slot. Phone rows fill only the first
     * two, and phone section rows use the single-slot ids instead.
     */
    private static final int[] IMAGES = {R.id.imageViewAppOne, R.id.imageViewAppTwo, R.id.imageViewAppThree,
            R.id.imageViewAppFour, R.id.imageViewAppFive};
    private static final int[] TITLES = {R.id.element_image_board_label_titreOne, R.id.element_image_board_label_titreTwo,
            R.id.element_image_board_label_titreThree, R.id.element_image_board_label_titreFour,
            R.id.element_image_board_label_titreFive};
    private static final int[] SUBTITLES = {R.id.element_image_board_label_soustitreOne,
            R.id.element_image_board_label_soustitreTwo, R.id.element_image_board_label_soustitreThree,
            R.id.element_image_board_label_soustitreFour, R.id.element_image_board_label_soustitreFive};
    /**
     * Slot containers. The unfilled slots of a short last row stay INVISIBLE.
     */
    private static final int[] FRAMES = {R.id.frameLayoutOne, R.id.frameLayoutTwo, R.id.frameLayoutThree,
            R.id.frameLayoutFour, R.id.frameLayoutFive};
    /** Image URLs differ from test to test: the image loader's memory cache outlives a test. */
    private static int run;

    private Application application;
    private BoardActivity activity;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // The field is static, so it keeps counting across the new instance JUnit makes for each
        // test, and apps() never repeats an image URL.
        run++;
    }

    /** Apps prefix0..prefix(count-1) of TestHost.app, each with its own image URL; those named are paused. */
    private static String apps(String prefix, int count, String... paused) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String uid = prefix + i;
            // Only the image URL changes. For example, uid f1 in run 3 turns weather.png into
            // plant.png?f1-3, which assertSlot then looks for among the backend's requests.
            list.add(app(uid, Arrays.asList(paused).contains(uid)).replace("weather.png", "plant.png?" + uid + "-" + run));
        }
        // A count of 0 gives an empty string, which makes an empty JSON array.
        return String.join(",", list);
    }

    /** Starts BoardActivity for a signed-in user with these apps and waits for its first load. */
    private void board(String featured, String apps) {
        load(user("ann", featured, apps, ""));
        // Signed in before the activity is built, so the activity starts with a saved user whose
        // token its requests carry.
        signIn(application, "ann");
        activity = Robolectric.setupActivity(BoardActivity.class);
        // The spinner turns GONE once the first load ends, whether there were apps or none.
        await(() -> activity.findViewById(R.id.boardProgress).getVisibility() == View.GONE);
    }

    /** The grid's view of a row, once laid out. */
    private View row(int position) {
        GridView grid = activity.gridView;
        // Child indices count from the first visible row: with row 0 first visible, position 3 is
        // child 3. The wait covers layout happening after the adapter is set.
        await(() -> grid.getChildCount() > position - grid.getFirstVisiblePosition());
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** The rows that the grid's adapter holds. */
    private SectionBoardAndBoard[] shown() {
        Adapter adapter = activity.gridView.getAdapter();
        SectionBoardAndBoard[] rows = new SectionBoardAndBoard[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = (SectionBoardAndBoard) adapter.getItem(i);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private long count(String request) {
        // Counts exact matches of a recorded request line, written as method, host, then path with
        // its query.
        return Backend.requests().stream().filter(request::equals).count();
    }

    /**
     * Checks one slot: its texts, its image downloaded from the backend, faded in and dimmed when
     * paused, and that a tap opens the app's page.
     */
    private void assertSlot(View row, int image, int title, int subtitle, String uid, boolean section, boolean paused) {
        // Section rows show the board title over the board subtitle. Grid rows show the
        // upper-cased label over the board title: uid a0 gives LABEL A0 over title a0.
        assertEquals(section ? "title " + uid : "LABEL " + uid.toUpperCase(), text(row, title));
        assertEquals(section ? "sub " + uid : "title " + uid, text(row, subtitle));
        ImageView view = row.findViewById(image);
        // Waiting for both the drawable and the alpha also waits out the image download. Paused
        // apps end at 125, others at 255.
        await(() -> view.getDrawable() != null && view.getImageAlpha() == (paused ? 125 : 255));
        // FadeInDisplayer's fade_section: 400 ms from transparent.
        Animation fade = shadowOf(view).getAnimations().get(0);
        assertTrue(fade instanceof AlphaAnimation);
        assertEquals(400, fade.getDuration());
        // The image must have been fetched from the backend at the per-run URL that apps() wrote.
        assertTrue(Backend.requests().contains("GET " + PRODUCTION + " /api/img/plant.png?" + uid + "-" + run));

        view.performClick();
        Intent intent = shadowOf(application).getNextStartedActivity();
        String url = "https://" + PRODUCTION + "/api/apps/" + uid;
        assertEquals(AppWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("label " + uid, intent.getStringExtra("EXTRAS_APP_TITLE"));
        // Both URLs gain mobile=1 and the app's nodeUid as query parameters, never its node_uid.
        assertEquals(url + "/board?mobile=1&nodeUid=" + uid, intent.getStringExtra("EXTRAS_APP_URL"));
        assertEquals(url + "/config?mobile=1&nodeUid=" + uid, intent.getStringExtra("EXTRAS_APP_EDIT_URL"));
    }

    /** Rows as "*f0 | a0 a1": apps by uid, a star for a section row. */
    private static String describe(SectionBoardAndBoard[] rows) {
        List<String> out = new ArrayList<>();
        for (SectionBoardAndBoard row : rows) {
            List<String> uids = new ArrayList<>();
            for (BoardResult app : row.board) uids.add(app.nodeUid);
            // A section row of f0 followed by a row of a0 and a1 gives *f0 | a0 a1. No rows gives
            // the empty string.
            out.add((row.isSection ? "*" : "") + String.join(" ", uids));
        }
        return String.join(" | ", out);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private int icon() {
        ImageButton button = activity.findViewById(R.id.imageButtonRight);
        // Compares by the resource id the drawable was created from, which Robolectric records.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    // The board tests' screens are tall enough for the grid to lay out every row.
    @Test
    @Config(qualifiers = "h1200dp")
    public void phoneBoardShowsFeaturedAppsThenPairsAndReloadsOnPull() {
        // f1 and a1 are paused, so the slot checks see one dimmed section row and one dimmed grid
        // slot.
        board(apps("f", 2, "f1"), apps("a", 3, "a1"));
        String featured = "GET " + PRODUCTION + " /api/apps/featured/?token=" + activity.user.token;
        String others = "GET " + PRODUCTION + " /api/apps/?token=" + activity.user.token;
        // The first load requests the featured and the other apps once each.
        assertEquals(1, count(featured));
        assertEquals(1, count(others));
        // Phone grouping: each featured app gets its own section row, and the others go in pairs,
        // so three others leave a last row of one.
        assertEquals("*f0 | *f1 | a0 a1 | a2", describe(shown()));
        // The rows cached in UserPrefs must be the same grouping that the adapter shows.
        assertEquals(describe(shown()), describe(UserPrefs.getBoards(application)));
        assertEquals(View.GONE, activity.textNoApps.getVisibility());
        assertEquals(View.VISIBLE, activity.refreshView.getVisibility());

        assertSlot(row(0), R.id.imageViewApp, R.id.element_image_board_label_titre, R.id.element_image_board_label_soustitre, "f0", true, false);
        assertSlot(row(1), R.id.imageViewApp, R.id.element_image_board_label_titre, R.id.element_image_board_label_soustitre, "f1", true, true);
        for (int slot = 0; slot < 2; slot++) {
            assertSlot(row(2), IMAGES[slot], TITLES[slot], SUBTITLES[slot], "a" + slot, false, slot == 1);
        }
        assertSlot(row(3), IMAGES[0], TITLES[0], SUBTITLES[0], "a2", false, false);
        // The missing second app of the last pair leaves its frame INVISIBLE instead of removing
        // it.
        assertEquals(View.INVISIBLE, row(3).findViewById(R.id.frameLayoutTwo).getVisibility());

        // A pull down on the grid loads the boards again.
        Object before = activity.gridView.getAdapter();
        // 200 dp converted to pixels, so the pull covers the same distance at any density.
        float pull = 200 * application.getResources().getDisplayMetrics().density;
        activity.refreshView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 20));
        activity.refreshView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 20 + pull));
        activity.refreshView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 20 + pull));
        // A reload ends by setting a new adapter, so a changed reference marks the end of the
        // second load.
        await(() -> activity.gridView.getAdapter() != before);
        assertEquals(2, count(featured));
        assertEquals(2, count(others));
    }

    @Test
    @Config(qualifiers = "sw600dp-h1200dp")
    public void tabletBoardShowsAllFeaturedAppsInOneRowThenRowsOfFive() {
        // On a tablet, four featured apps share one section row. Six others make a row of five and
        // then a row of one.
        board(apps("f", 4, "f2"), apps("a", 6, "a3"));
        assertEquals("*f0 f1 f2 f3 | a0 a1 a2 a3 a4 | a5", describe(shown()));
        assertEquals(describe(shown()), describe(UserPrefs.getBoards(application)));
        for (int slot = 0; slot < 4; slot++) {
            assertSlot(row(0), IMAGES[slot], TITLES[slot], SUBTITLES[slot], "f" + slot, true, slot == 2);
        }
        for (int slot = 0; slot < 5; slot++) {
            assertSlot(row(1), IMAGES[slot], TITLES[slot], SUBTITLES[slot], "a" + slot, false, slot == 3);
        }
        assertSlot(row(2), IMAGES[0], TITLES[0], SUBTITLES[0], "a5", false, false);
        // Slots 1 to 4 of the last row have no app, so their frames stay INVISIBLE.
        for (int slot = 1; slot < 5; slot++) {
            assertEquals(View.INVISIBLE, row(2).findViewById(FRAMES[slot]).getVisibility());
        }
    }

    /** The rows that BoardLoadTask makes of these many featured and other apps. */
    private String rows(int featured, int others) throws Exception {
        // Each call loads new data and signs in again, so the token the task uses belongs to the
        // newly loaded user. No app is paused here.
        load(user("ann", apps("f", featured), apps("a", others), ""));
        activity.user = signIn(application, "ann");
        // Runs the loading task directly, without the grid, and waits up to ten seconds for its
        // rows. The task also caches those rows in UserPrefs.
        SectionBoardAndBoard[] rows = new BoardLoadTask(activity, activity).execute().get(10, TimeUnit.SECONDS);
        assertEquals(describe(rows), describe(UserPrefs.getBoards(application)));
        return describe(rows);
    }

    @Test
    public void phoneGroupsOneFeaturedAppARowThenPairs() throws Exception {
        // With no apps, the board shows its empty text and sets no adapter. It still caches an
        // empty row list, which describe turns into an empty string.
        board("", "");
        assertEquals(View.VISIBLE, activity.textNoApps.getVisibility());
        assertNull(activity.gridView.getAdapter());
        assertEquals("", describe(UserPrefs.getBoards(application)));

        assertEquals("*f0", rows(1, 0));
        assertEquals("a0 a1", rows(0, 2));
        // Two featured and five others give two section rows, then a0 a1, then a2 a3, then a lone
        // a4.
        assertEquals("*f0 | *f1 | a0 a1 | a2 a3 | a4", rows(2, 5));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGroupsAllFeaturedAppsInOneRowThenFives() throws Exception {
        board("", "");
        assertEquals(View.VISIBLE, activity.textNoApps.getVisibility());

        assertEquals("*f0", rows(1, 0));
        // Twelve others fill rows of five as 5 + 5 + 2, and all three featured apps share the one
        // section row.
        assertEquals("*f0 f1 f2 | a0 a1 a2 a3 a4 | a5 a6 a7 a8 a9 | a10 a11", rows(3, 12));
        // Ten others fill exactly two rows, with no short last row and no section row.
        assertEquals("a0 a1 a2 a3 a4 | a5 a6 a7 a8 a9", rows(0, 10));
    }

    @Test
    @Config(qualifiers = "sw600dp-h1200dp")
    public void tabletSectionOfFiveFeaturedAppsShowsFourAndRowsWithoutAppsGetAView() {
        // The row data keeps all five featured apps, while the tablet section view has slots for
        // only four of them.
        board(apps("f", 5), "");
        assertEquals("*f0 f1 f2 f3 f4", describe(shown()));
        for (int slot = 0; slot < 4; slot++) {
            assertEquals("title f" + slot, text(row(0), TITLES[slot]));
        }
        // The fourth slot's long press names f3, so the slots are bound in order with nothing
        // shifted.
        assertEquals("label f3", shadowOf(longPress(row(0).findViewById(IMAGES[3]))).getTitle());

        SectionBoardAndBoard empty = new SectionBoardAndBoard();
        empty.board = new ArrayList<>();
        // A null row and a row with an empty board are given to the adapter directly. Both must
        // still produce a view.
        BoardAdapter adapter = new BoardAdapter(activity, new SectionBoardAndBoard[] {null, empty});
        assertNotNull(adapter.getView(0, null, activity.gridView));
        assertNotNull(adapter.getView(1, null, activity.gridView));
    }

    /** Long-presses a slot with a finger and gives the dialog that this opens. */
    private AlertDialog longPress(View slot) {
        // Kept so that a dialog left from an earlier press cannot pass the check.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        slot.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Holds past the long-press timeout with a 200 ms margin, in both looper time and real
        // time.
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        slot.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, dialog);
        // The long press takes the gesture: lifting the finger opens no app page.
        assertNull(shadowOf(application).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Checks that the app in this slot of the row is paused or not, on the backend and on the board. */
    private void assertPaused(boolean paused, ImageView slot, int row, int index) {
        BoardResult app = ((SectionBoardAndBoard) activity.gridView.getAdapter().getItem(row)).board.get(index);
        assertEquals(paused, Backend.isPaused(PRODUCTION, app.nodeUid));
        assertEquals(paused, app.isPaused);
        assertEquals(paused ? 125 : 255, slot.getImageAlpha());
    }

    private void awaitToast(int text) {
        await(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void longPressPausesOrResumesAnApp() {
        board(apps("f", 1), apps("a", 2, "a1"));
        ImageView featured = row(0).findViewById(R.id.imageViewApp);
        ImageView first = row(1).findViewById(IMAGES[0]);
        ImageView second = row(1).findViewById(IMAGES[1]);
        // The paused a1 must already be dimmed, so the later alpha checks start from a loaded
        // image.
        await(() -> second.getImageAlpha() == 125);
        String pause = activity.getString(R.string.board_apps_pause_message_off);
        String resume = activity.getString(R.string.board_apps_pause_message_on);

        AlertDialog dialog = longPress(first);
        assertEquals("label a0", shadowOf(dialog).getTitle());
        assertEquals(pause, shadowOf(dialog).getMessage());
        // The negative button dismisses the dialog without any POST to the apps API.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(300);
        assertFalse(dialog.isShowing());
        assertTrue(Backend.requests().stream().noneMatch(r -> r.startsWith("POST " + PRODUCTION + " /api/apps/")));

        dialog = longPress(featured);
        assertEquals(pause, shadowOf(dialog).getMessage());
        // Confirming on a running app posts a pause carrying its node_uid value and the saved
        // token, then shows the paused toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast(R.string.board_apps_pause_on);
        assertPaused(true, featured, 0, 0);
        assertTrue(Backend.requests().stream().anyMatch(r -> r.startsWith("POST " + PRODUCTION + " /api/apps/")
                && r.contains("nodeUid=node-f0") && r.contains("token=" + UserPrefs.getUser(application).token)));

        // The same slot now offers to resume, which shows that the row's pause state was updated.
        dialog = longPress(featured);
        assertEquals(resume, shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast(R.string.board_apps_pause_off);
        assertPaused(false, featured, 0, 0);

        // The backend forgets every session: the toggle is refused.
        dialog = longPress(second);
        assertEquals(resume, shadowOf(dialog).getMessage());
        // Loaded after the dialog opened, so the dialog still offers to resume while the POST it
        // sends carries a token the backend no longer accepts.
        load(user("ann", apps("f", 1), apps("a", 2, "a1"), ""));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast(R.string.board_apps_pause_error);
        // On refusal, the app stays paused on the backend, in the row data and in its dimming.
        assertPaused(true, second, 1, 1);
    }

    /** A tap on the window at x, halfway down. */
    private void tap(float x) {
        View window = activity.getWindow().getDecorView();
        // Sent to the decor view, so the window's whole touch handling sees the tap, open menus
        // included.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, window.getHeight() / 2f));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, window.getHeight() / 2f));
        idle(100);
    }

    @Test
    public void barButtonsOpenTheMenusAndATapBesideClosesThem() {
        board("", "");
        assertEquals(R.drawable.picto_sense_river_on, icon()); // no badge date stored yet
        Fragment leftMenu = activity.getFragmentManager().findFragmentById(R.id.menu_frame_one);
        Fragment rightMenu = activity.getFragmentManager().findFragmentById(R.id.menu_frame_two);
        assertTrue(leftMenu instanceof LeftMenuFragment);
        assertTrue(rightMenu instanceof BoardFragment);
        View left = leftMenu.getView();
        View right = rightMenu.getView();
        assertFalse(left.isShown() || right.isShown());
        int width = activity.getWindow().getDecorView().getWidth();

        // Opening the left menu also resets the right button to its plain icon.
        activity.findViewById(R.id.imageButtonLeft).performClick();
        idle(100);
        assertTrue(left.isShown());
        assertFalse(right.isShown());
        assertEquals(R.drawable.picto_sense_river, icon());
        // A tap near the right edge, outside the left menu, closes it. tap(5) later closes the
        // right menu from the left edge.
        tap(width - 5);
        assertFalse(left.isShown());

        // The on icon is set by hand so the test can see that the right-button click resets it.
        activity.buttonRight.setImageResource(R.drawable.picto_sense_river_on);
        activity.findViewById(R.id.imageButtonRight).performClick();
        idle(100);
        assertTrue(right.isShown());
        assertFalse(left.isShown());
        assertEquals(R.drawable.picto_sense_river, icon());
        tap(5);
        assertFalse(right.isShown());
    }

    private void broadcast(boolean visibility) {
        // The boolean extra picks the icon: true shows the on icon, false the plain one.
        application.sendBroadcast(new Intent("sen.se.renlavia.notification").putExtra("visibility", visibility));
        // 50 ms of looper time and real time to deliver the broadcast.
        idle(50);
    }

    @Test
    public void notificationBroadcastSwitchesTheRiverButton() {
        // A stored badge date makes the board start with the plain icon, unlike the case with no
        // date.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("PREF_BADGE_DATE", "2025-12-15T20:00:00Z").commit();
        board("", "");
        assertEquals(R.drawable.picto_sense_river, icon());
        broadcast(true);
        assertEquals(R.drawable.picto_sense_river_on, icon());
        broadcast(false);
        assertEquals(R.drawable.picto_sense_river, icon());
    }
}
