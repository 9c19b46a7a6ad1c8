/*
 * Covers the board's left menu: showing the user, keeping the silent switch in step with the
 * backend's device record, the about and help pages, and logging out. openMenu drives
 * BoardActivity through its lifecycle one step at a time. When a device is wanted, the
 * registration service that the board requests runs between create and start. The menu is then
 * opened, and the test waits for the menu's own login, which replaces the saved token. Request
 * lines recorded by the backend replacement are counted to show how many silent updates were sent.
 */
package sen.se.renlavia.ui.board;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.renlavia.R;
import backend.Backend;
import sen.se.renlavia.backend.models.SenseUser;
import sen.se.renlavia.ui.appwebview.AppWebViewActivity;
import sen.se.renlavia.ui.splashscreen.SplashscreenActivity;
import utils.DeviceUtils;
import utils.HttpRequestHelper;
import utils.RegistrationIntentService;
import utils.UserPrefs;

import static app.renlavia.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

    /**
     * Matched as a prefix. The trailing space keeps longer paths that start with /api/silent/ out
     * of the count.
     */
    private static final String SILENT_UPDATE = "POST " + PRODUCTION + " /api/silent/ ";

    private Application application;
    private ShadowApplication system;
    private SharedPreferences prefs;
    private ActivityController<BoardActivity> board;
    private LeftMenuFragment menu;
    private Switch silent;

    @Before
    public void setUp() {
        load(user("ann", "", app("a1", false), ""));
        application = RuntimeEnvironment.getApplication();
        system = shadowOf(application);
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
    }

    /**
     * Opens the left menu of ann's board. With a device, first runs the registration service that
     * the board asks for, as the host does, so that the backend knows this device. Returns once
     * the menu's own login has saved the user and, with a device, its silent state was fetched.
     */
    private SenseUser openMenu(boolean device) {
        String first = signIn(application, "ann").token;
        // Only created, so the registration intent it started can be handled before the lifecycle
        // goes on.
        board = Robolectric.buildActivity(BoardActivity.class).create();
        Intent registration = system.getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        if (device) {
            // Robolectric does not run started services, so the test runs this one itself. Once
            // SENT_TOKEN_TO_SERVER is set, the backend holds a record for this device id.
            Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
            await(() -> prefs.getBoolean("SENT_TOKEN_TO_SERVER", false));
            assertNotNull(Backend.device(PRODUCTION, uuid()));
        }
        board.start().postCreate(null).resume().visible();
        // The board's first load ends by caching its rows, which is when the menu can be opened.
        await(() -> UserPrefs.getBoards(application) != null);
        board.get().findViewById(R.id.imageButtonLeft).performClick();
        menu = (LeftMenuFragment) board.get().getFragmentManager().findFragmentById(R.id.menu_frame_one);
        assertTrue(menu.getView().isShown());
        silent = (Switch) menu.getView().findViewById(R.id.switchSilent);
        // The menu signs in again, so a token that differs from signIn's shows that the menu's
        // login has saved its user.
        await(() -> !UserPrefs.getUser(application).token.equals(first));
        SenseUser user = UserPrefs.getUser(application);
        if (device) {
            // The fetch carries the device id, the new user's interactionKey and token, and the
            // stored registration id.
            String fetch = "GET " + PRODUCTION + " /api/silent/?uuid=" + uuid() + "&interactionKey=" + user.interactionKey
                    + "&token=" + user.token + "&deviceToken=" + prefs.getString("PROPERTY_REG_ID", "");
            await(() -> Backend.requests().contains(fetch));
        }
        return user;
    }

    private String uuid() {
        return DeviceUtils.getDeviceId(application);
    }

    /** Sends a request as the app does; the backend's answer, or null when it refused. */
    private String send(String path, Map<String, String> params) {
        return HttpRequestHelper.sendRequest(application, UserPrefs.getBackendUrl(application) + path, params, false);
    }

    private String deviceSilent() {
        return Backend.device(PRODUCTION, uuid()).get("silent");
    }

    private long silentUpdates() {
        return Backend.requests().stream().filter(r -> r.startsWith(SILENT_UPDATE)).count();
    }

    /** A tap on the switch, then waits for its update to end. */
    private void tapSwitch() {
        silent.performClick();
        // busy is set while an update is in flight. Waiting for it keeps the taps from
        // overlapping.
        await(() -> !menu.busy);
    }

    @Test
    public void menuShowsTheUserAndFetchesTheSilentStateOnResume() {
        SenseUser user = openMenu(true);
        assertEquals("ann", ((TextView) menu.getView().findViewById(R.id.textViewUserLogin)).getText().toString());
        assertTrue(Backend.knowsToken(PRODUCTION, user.token));
        // A short idle, so a late silent fetch would already have set the switch. It must stay
        // off.
        idle(200);
        assertFalse(silent.isChecked());

        // Sets silent directly on the backend. A pause and resume make the menu fetch the state
        // again after a new login, which also changes the token.
        assertNotNull(send("/silent/", Map.of("token", user.token, "uuid", uuid(), "silent", "1")));
        board.pause().resume();
        await(silent::isChecked);
        assertNotEquals(user.token, UserPrefs.getUser(application).token);
    }

    @Test
    public void silentSwitchSendsItsStateAndGoesBackWhenRefused() {
        SenseUser user = openMenu(true);
        tapSwitch();
        assertTrue(silent.isChecked());
        assertEquals("true", deviceSilent());
        tapSwitch();
        assertFalse(silent.isChecked());
        assertEquals("false", deviceSilent());
        // One POST per tap, each sending the switch's new state.
        assertEquals(2, silentUpdates());

        // The backend forgets the token: the next update is refused.
        assertNotNull(send("/logout/", Map.of("token", user.token)));
        // The refused update puts the switch back and shows the result error, yet it still counts
        // as a sent request.
        tapSwitch();
        assertFalse(silent.isChecked());
        assertEquals("false", deviceSilent());
        assertEquals(application.getString(R.string.popup_erreur_ws_result), ShadowToast.getTextOfLatestToast());
        assertEquals(3, silentUpdates());
    }

    @Test
    public void aChangeWhileAnUpdateIsUnderWayIsIgnored() {
        openMenu(true);
        // The second click arrives while the first update is in flight. The switch ends checked,
        // and only silent=1 was sent.
        silent.performClick();
        silent.performClick();
        await(() -> !menu.busy);
        assertEquals(1, silentUpdates());
        assertTrue(Backend.requests().stream().anyMatch(r -> r.startsWith(SILENT_UPDATE) && r.contains("silent=1")));
        assertEquals("true", deviceSilent());
    }

    @Test
    public void aboutAndHelpOpenTheBackendPagesWithoutEditButton() {
        openMenu(false);
        // Both entries open the web page activity with an empty edit URL, which hides its settings
        // control.
        for (int entry : new int[] {R.id.textViewAbout, R.id.textViewHelp}) {
            menu.getView().findViewById(entry).performClick();
            Intent intent = system.getNextStartedActivity();
            String url = UserPrefs.getBackendUrl(application) + (entry == R.id.textViewAbout ? "/about/" : "/help/");
            assertEquals(AppWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(url, intent.getStringExtra("EXTRAS_APP_URL"));
            assertEquals("", intent.getStringExtra("EXTRAS_APP_EDIT_URL"));

            // Opened by hand, since Robolectric only records the intent.
            AppWebViewActivity page = Robolectric.buildActivity(AppWebViewActivity.class, intent).setup().get();
            assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            assertEquals(View.INVISIBLE, page.findViewById(R.id.imageButtonLeft).getVisibility());
        }
    }

    private NotificationManager postNotification() {
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // A posted notification, used to see that a logout cancels it and that a refused logout
        // keeps it.
        manager.notify(1, new Notification());
        return manager;
    }

    @Test
    public void logOutForgetsDeviceAndTokenClearsEverythingAndOpensTheSplash() {
        SenseUser user = openMenu(true);
        NotificationManager notifications = postNotification();
        menu.getView().findViewById(R.id.linearLayoutDisconnect).performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it polled. getNextStartedActivity removes the
        // intent it returns, so it must be read only once.
        await(() -> (next[0] = system.getNextStartedActivity()) != null);

        assertEquals(SplashscreenActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(board.get().isFinishing());
        // A logout removes both the device record and the token on the backend, cancels the
        // notifications and clears the saved data. Login and password become empty strings, while
        // the user and the boards become null.
        assertNull(Backend.device(PRODUCTION, uuid()));
        assertFalse(Backend.knowsToken(PRODUCTION, user.token));
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("", UserPrefs.getLogin(application));
        assertEquals("", prefs.getString("PREF_PASSWORD", null));
        assertNull(UserPrefs.getUser(application));
        assertNull(UserPrefs.getBoards(application));
    }

    @Test
    public void refusedLogOutToastsAndClearsNothing() {
        // The backend does not know this device, so it refuses to unregister it.
        SenseUser user = openMenu(false);
        NotificationManager notifications = postNotification();
        menu.getView().findViewById(R.id.linearLayoutDisconnect).performClick();
        // Waits for any toast, because a refusal starts no activity that could be waited for.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(application.getString(R.string.popup_erreur_ws_result), ShadowToast.getTextOfLatestToast());
        assertNull(system.getNextStartedActivity());
        assertFalse(board.get().isFinishing());
        // The refused logout leaves the menu's token valid on the backend and everything saved in
        // place.
        assertTrue(Backend.knowsToken(PRODUCTION, user.token));
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("ann", UserPrefs.getLogin(application));
        assertEquals("pw", prefs.getString("PREF_PASSWORD", null));
        assertEquals(user.token, UserPrefs.getUser(application).token);
        assertNotNull(UserPrefs.getBoards(application));
    }
}
