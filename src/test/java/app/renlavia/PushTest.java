/*
 * Robolectric tests of the push path: registering the device, handling a push broadcast under a
 * wake lock in GCMIntentService, the notification it posts, and what tapping that notification
 * opens. setUp loads ann with app a and saves one section row holding that app. The helpers build
 * on each other: runService drives whichever service was started, push sends a broadcast and
 * returns the notifications, and tapPush opens the board from one of them and keeps its dialog for
 * the button tests.
 */
package app.renlavia;

import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import sen.se.renlavia.backend.models.SectionBoardAndBoard;
import sen.se.renlavia.ui.appwebview.AppWebViewActivity;
import sen.se.renlavia.ui.board.BoardActivity;
import sen.se.renlavia.ui.splashscreen.SplashscreenActivity;
import utils.DeviceUtils;
import utils.RegistrationIntentService;
import utils.UserPrefs;

import static app.renlavia.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Base of app a's URLs; assertAppExtras expects /board and /config to follow it.
     */
    private static final String URL = "https://" + PRODUCTION + "/api/apps/a";
    private Application application;

    @Before
    public void setUp() {
        load(user("ann", app("a", false), "", ""));
        application = RuntimeEnvironment.getApplication();
        // Single quotes keep the JSON readable in Java, and they are swapped for double quotes
        // before Gson parses it.
        String rows = "[{'board':[" + app("a", false) + "],'isSection':true}]";
        UserPrefs.saveBoards(application, new Gson().fromJson(rows.replace('\'', '"'), SectionBoardAndBoard[].class));
    }

    /** Runs the service the app asked for, as the host does, until done. */
    private void runService(Class<? extends IntentService> type, BooleanSupplier done) {
        // Each call pops the oldest start request, and the class check fails fast if a different
        // service was started first.
        Intent intent = shadowOf(application).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Start id 1 with no flags hands the intent to the service, and await then polls done
        // until the work finishes.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        await(done);
    }

    /** Opens the board and runs the registration that it starts. */
    private void register(long completed) {
        // create() is enough, since the board starts the registration service while it is being
        // created.
        Robolectric.buildActivity(BoardActivity.class).create();
        // Sent broadcasts pile up for the whole test, so completed is a running total and the
        // second registration waits for 2. Only REGISTRATION_COMPLETE addressed to this package
        // counts.
        runService(RegistrationIntentService.class, () -> shadowOf(application).getBroadcastIntents().stream()
                .filter(sent -> "REGISTRATION_COMPLETE".equals(sent.getAction()) && "app.renlavia".equals(sent.getPackage()))
                .count() == completed);
    }

    @Test
    public void boardRegistersTheDeviceWithTheBackend() {
        signIn(application, "ann");
        register(1);
        String token = PreferenceManager.getDefaultSharedPreferences(application).getString("PROPERTY_REG_ID", "");
        assertFalse(token.isEmpty());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(application).getBoolean("SENT_TOKEN_TO_SERVER", false));
        // Reads what the backend stored under this device's id, which proves the token reached the
        // server and not only the prefs.
        Map<String, String> device = Backend.device(PRODUCTION, DeviceUtils.getDeviceId(application));
        assertEquals(token, device.get("deviceToken"));
        assertEquals("android", device.get("os"));
        assertFalse(device.get("deviceName").isEmpty());

        // The backend forgets every session: the refused registration is not taken as sent.
        load(user("ann", app("a", false), "", ""));
        register(2);
        // With a default of true, this passes only if the key was written false, overwriting the
        // true left by the first run.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(application).getBoolean("SENT_TOKEN_TO_SERVER", true));
    }

    /** Sends a push as the system does, runs the service it starts and gives what is posted. */
    private List<Notification> push(Intent intent) {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes the returned list hold only what this push posted.
        manager.cancelAll();
        application.sendBroadcast(intent.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(application.getPackageName()));
        idle(10);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // A held lock shows the push went through the wakeful start, not a plain service start.
        assertTrue(lock.isHeld());
        // The service counts as done only once it releases the lock, so even a push that posts
        // nothing must release it for this to return.
        runService(GCMIntentService.class, () -> !lock.isHeld());
        return shadowOf(manager).getAllNotifications();
    }

    private Notification push(String json) {
        List<Notification> posted = push(new Intent().putExtra("message", json.replace('\'', '"')));
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static Intent opened(Notification notification) {
        // Unwraps the PendingIntent to the intent a tap would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static void assertAppExtras(Intent intent) {
        assertEquals("label a", intent.getStringExtra("EXTRAS_APP_TITLE"));
        assertEquals(URL + "/board?mobile=1&nodeUid=a", intent.getStringExtra("EXTRAS_APP_URL"));
        assertEquals(URL + "/config?mobile=1&nodeUid=a", intent.getStringExtra("EXTRAS_APP_EDIT_URL"));
    }

    @Test
    public void pushOfASavedAppPostsANotificationThatOpensTheBoard() {
        Notification notification = push("{'nodeUid':'node-a','message':'Door open'}");
        assertEquals("Renlavia", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Door open", notification.extras.getString(Notification.EXTRA_TEXT));
        // Checks five values at once: the LED colour without an alpha byte, 400 ms on, 1000 ms
        // off, the show-lights bit masked from flags so other flags don't matter, and the accent
        // colour with full alpha.
        assertArrayEquals(new int[] {0xD70036, 400, 1000, Notification.FLAG_SHOW_LIGHTS, 0xFFD70036}, new int[] {notification.ledARGB,
                notification.ledOnMS, notification.ledOffMS, notification.flags & Notification.FLAG_SHOW_LIGHTS, notification.color});
        assertEquals(R.drawable.mother_white_icon, notification.getSmallIcon().getResId());
        // Exact equality means only the default sound is asked for, with no default vibration or
        // lights.
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
        Intent open = opened(notification);
        assertEquals(BoardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Door open", open.getStringExtra("EXTRAS_APP_MESSAGE"));
        assertAppExtras(open);
    }

    private Uri sound(String name, String millis) {
        // Pushes name sounds by file path, and the notification uses the raw resource of the bare
        // name, so 'sounds/siren.mp3' maps to raw/siren.
        Uri uri = Uri.parse("android.resource://app.renlavia/raw/" + name);
        // Registers a fake duration in milliseconds, so the service can read the sound's length
        // without real media.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(application, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        return uri;
    }

    @Test
    public void unknownNodeOpensTheSplashAndSoundsFollowTheirLength() {
        Uri siren = sound("siren", "12000");
        Uri ding = sound("ding", "2000");
        // node-x matches no saved app, so the tap falls back to the splash screen.
        Notification alarm = push("{'nodeUid':'node-x','message':'Hi','sound':'sounds/siren.mp3'}");
        assertEquals(SplashscreenActivity.class.getName(), opened(alarm).getComponent().getClassName());
        assertEquals(siren, alarm.sound);
        // The 12000 ms siren plays on the alarm stream and the 2000 ms ding below does not, so the
        // length picks the stream.
        assertEquals(AudioManager.STREAM_ALARM, alarm.audioStreamType);

        Notification plain = push("{'nodeUid':'node-a','message':'Hi','sound':'ding.wav'}");
        assertEquals(ding, plain.sound);
        assertNotEquals(AudioManager.STREAM_ALARM, plain.audioStreamType);

        // A sound whose length can't be read plays as a short one.
        assertEquals(Uri.parse("android.resource://app.renlavia/raw/gone"),
                push("{'nodeUid':'node-a','message':'Hi','sound':'gone.mp3'}").sound);
    }

    @Test
    public void pushesWithoutAReadableMessagePostNothingAndReleaseTheWakeLock() {
        // One push has a message that is not JSON and the other has no message at all; push()
        // still requires the wake lock to be released in both cases.
        assertTrue(push(new Intent().putExtra("message", "Door open")).isEmpty());
        assertTrue(push(new Intent().putExtra("from", "gcm")).isEmpty());
    }

    /**
     * Set by tapPush to the dialog the board showed.
     */
    private AlertDialog dialog;

    /** Opens the board as a tap on the push's notification does; its dialog shows the message. */
    private ActivityController<BoardActivity> tapPush() {
        Intent open = opened(push("{'nodeUid':'node-a','message':'Door open'}"));
        signIn(application, "ann");
        // setup() takes the activity through create, start and resume, so its dialog is already
        // up.
        ActivityController<BoardActivity> board = Robolectric.buildActivity(BoardActivity.class, open).setup();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Door open", shadowOf(dialog).getMessage().toString());
        // After the reset, a null latest dialog proves that no new dialog appeared.
        ShadowAlertDialog.reset();
        return board;
    }

    @Test
    public void appMessageShowsInADialogWhoseOkOpensTheAppPage() {
        tapPush();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent page = shadowOf(application).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertAppExtras(page);
        // The app page gets the message too, but it was shown already.
        Robolectric.buildActivity(AppWebViewActivity.class, page).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancelOnlyClosesTheMessageAndItDoesNotComeBack() {
        ActivityController<BoardActivity> board = tapPush();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        // Nothing started means cancel did not open the app page.
        assertNull(shadowOf(application).getNextStartedActivity());
        // Pausing and resuming must not bring the dismissed message back.
        board.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
