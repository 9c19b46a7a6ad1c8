/*
 * Checks LoginActivity and SplashscreenActivity under Robolectric against a server state in which
 * ann exists on production and bob on preproduction, both with password pw. setUp reloads that
 * state before each test and keeps the shadow application, whose queue of started activities
 * nextActivity polls. login fills both fields and clicks. Results are read from started intents,
 * UserPrefs, default shared preferences, field backgrounds, toasts and the requests and tokens
 * Backend records.
 */
package sen.se.renlavia.ui.login;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import app.renlavia.R;
import backend.Backend;
import sen.se.renlavia.ui.board.BoardActivity;
import sen.se.renlavia.ui.splashscreen.SplashscreenActivity;
import utils.UserPrefs;

import static app.renlavia.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Application application;
    private ShadowApplication system;

    @Before
    public void setUp() {
        // Each top-level key names a host; its users list holds the accounts that host accepts.
        load("{'" + PRODUCTION + "':{'users':[{'username':'ann','password':'pw'}]},"
                + "'" + PREPRODUCTION + "':{'users':[{'username':'bob','password':'pw'}]}}");
        application = RuntimeEnvironment.getApplication();
        system = shadowOf(application);
    }

    private Intent nextActivity() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the lambda stores it in the
        // one-element array instead of polling a second time and losing it.
        await(() -> (next[0] = system.getNextStartedActivity()) != null);
        return next[0];
    }

    private LoginActivity login(String name, String password) {
        // setupActivity takes the activity through create, start and resume before the fields are
        // filled.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.getLoginField().setText(name);
        activity.getPasswordField().setText(password);
        activity.getLoginButton().performClick();
        return activity;
    }

    private static int background(View view) {
        // getCreatedFromResId gives the drawable resource the background was built from, so tests
        // compare it with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String error(LoginActivity activity) {
        return ((android.widget.TextView) activity.findViewById(R.id.textViewErrorMessage)).getText().toString();
    }

    @Test
    public void launchOpensLoginWithoutSavedUserAndBoardWithOne() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // This reads the manifest's launcher entry, which must be the splash screen.
        ResolveInfo resolved = application.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(SplashscreenActivity.class.getName(), resolved.activityInfo.name);

        Robolectric.setupActivity(SplashscreenActivity.class);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());

        // Once a user is signed in, the same splash screen opens the board instead of login.
        signIn(application, "ann");
        Robolectric.setupActivity(SplashscreenActivity.class);
        assertEquals(BoardActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void knownLoginSavesTheUserAndOpensTheBoard() {
        login("ann", "pw");
        assertEquals(BoardActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("ann", UserPrefs.getLogin(application));
        // The password is kept in default shared preferences under PREF_PASSWORD; "" is read if it
        // is absent.
        assertEquals("pw", PreferenceManager.getDefaultSharedPreferences(application).getString("PREF_PASSWORD", ""));
        // The token saved for the user must be one that production issued at login.
        assertTrue(Backend.knowsToken(PRODUCTION, UserPrefs.getUser(application).token));
    }

    @Test
    public void refusedLoginMarksBothFieldsAndSavesNothing() {
        LoginActivity activity = login("ann", "wrong");
        // The checks wait until the login button is visible again.
        await(() -> activity.getLoginButton().getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.formulaire_erreur, background(activity.getLoginField()));
        assertEquals(R.drawable.formulaire_erreur, background(activity.getPasswordField()));
        assertEquals(activity.getString(R.string.login_error_message_login_password), error(activity));
        // A refused login leaves no user, an empty login and no started activity.
        assertNull(UserPrefs.getUser(application));
        assertEquals("", UserPrefs.getLogin(application));
        assertNull(system.getNextStartedActivity());
    }

    @Test
    public void emptyFieldsShowTheirOwnMessageAndSendNothing() {
        LoginActivity activity = login("ann", "");
        assertEquals(activity.getString(R.string.login_error_message_password), error(activity));
        // With only the password empty, only the password field gets the error background.
        assertEquals(R.drawable.formulaire, background(activity.getLoginField()));
        assertEquals(R.drawable.formulaire_erreur, background(activity.getPasswordField()));

        activity = login("", "");
        // The login field is checked last, so its message is the one left.
        assertEquals(activity.getString(R.string.login_error_message_login), error(activity));
        // The wait leaves time for any request to arrive; none must have been sent.
        idle(200);
        assertTrue(Backend.requests().isEmpty());
    }

    @Test
    public void lastLoginIsFilledInOnReturn() {
        // The saved login must appear in the login field when the activity starts.
        UserPrefs.saveLogin(application, "ann");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("ann", activity.getLoginField().getText().toString());
    }

    @Test
    public void linkButtonsOpenTheirUrls() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.buttonForgot).performClick();
        // Each intent is taken off the queue right after its click, so forgot and sense belong to
        // their own buttons.
        Intent forgot = system.getNextStartedActivity();
        activity.findViewById(R.id.buttonSense).performClick();
        Intent sense = system.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forgot.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.login_url_sensereset)), forgot.getData());
        assertEquals(Intent.ACTION_VIEW, sense.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.login_url_sensemother)), sense.getData());
    }

    /** A touch on the logo; a long one is a long press, then the click of its release. */
    private static void touch(LoginActivity activity, boolean longPress) {
        if (longPress) {
            // A long touch gives a long press followed by the click of its release.
            activity.getLogoImage().performLongClick();
        }
        activity.getLogoImage().performClick();
    }

    @Test
    public void logoSequenceSwitchesToPreproduction() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        for (int tap = 1; tap <= 12; tap++) {
            // The sequence is twelve touches, with long ones at 7, 11 and 12. After it the logo
            // alpha drops to 100, and one more short touch switches the backend.
            touch(activity, tap == 7 || tap == 11 || tap == 12);
        }
        assertEquals(100, activity.getLogoImage().getImageAlpha());
        touch(activity, false);
        // PREF_BACKEND becomes 1; 0 is read when it is unset.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(application).getInt("PREF_BACKEND", 0));
        assertEquals("Preproduction environment", ShadowToast.getTextOfLatestToast());
        assertEquals(255, activity.getLogoImage().getImageAlpha());

        // bob is known to preproduction only.
        activity.getLoginField().setText("bob");
        activity.getPasswordField().setText("pw");
        activity.getLoginButton().performClick();
        assertEquals(BoardActivity.class.getName(), nextActivity().getComponent().getClassName());
        // The token must be known to preproduction, which shows that the login went to the
        // switched host.
        assertTrue(Backend.knowsToken(PREPRODUCTION, UserPrefs.getUser(application).token));
    }

    @Test
    public void longPressOutOfSequenceResetsTheCount() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        for (int tap = 1; tap <= 5; tap++) {
            touch(activity, false);
        }
        // A long press at the sixth touch is out of sequence.
        touch(activity, true);
        // The release click of that long touch counts as the first tap of a new count, so the tap
        // count is 1 and the long-press count is 0.
        assertEquals(1, activity.logoTapCount);
        assertEquals(0, activity.longPressCount);
    }
}
