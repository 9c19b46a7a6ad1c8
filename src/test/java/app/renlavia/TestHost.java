/*
 * Helpers that the Robolectric tests share. They build JSON data for the backend replacement from
 * templates, sign a user in through the same HTTP helper the app uses, and move the main looper
 * forward together with real time so the app's background threads can finish. The builders write
 * single quotes, and load turns them into double quotes, so the output of user and app must pass
 * through load before the backend sees it. signIn needs that data to be loaded already, because it
 * posts credentials that the backend must match.
 */
package app.renlavia;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.Backend;
import sen.se.renlavia.backend.models.SenseUser;
import utils.HttpRequestHelper;
import utils.UserPrefs;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend replacement's data, signing in, and waiting for the app. */
public final class TestHost {

    /**
     * Host that the data is keyed by: user always puts its user under this host, and app builds
     * every URL on it.
     */
    public static final String PRODUCTION = "www.backend.example";
    public static final String PREPRODUCTION = "staging.backend.example";

    /** Starts the backend replacement once and gives it this data (single quotes for double). */
    public static void load(String json) {
        Backend.start();
        // The swap is done on the whole text, so a value holding an apostrophe would gain a double
        // quote and break the JSON.
        Backend.load(json.replace('\'', '"'));
    }

    /** Data of one production user with these apps and notifications (JSON arrays' contents). */
    public static String user(String name, String featured, String apps, String notifications) {
        // Arguments go in unescaped. Featured, apps and notifications must already be comma-joined
        // object texts, or empty for an empty array. The password is always pw, the same one
        // signIn sends.
        return "{'" + PRODUCTION + "':{'users':[{'username':'" + name + "','password':'pw','avatar':'',"
                + "'featured':[" + featured + "],'apps':[" + apps + "],'notifications':[" + notifications + "]}]}}";
    }

    /** An app with its image on the backend. */
    public static String app(String uid, boolean paused) {
        String url = "https://" + PRODUCTION + "/api/apps/" + uid;
        // Every field is derived from uid: uid a0 gives node_uid node-a0, label "label a0" and a
        // board URL ending in /api/apps/a0/board. All apps share one image URL, which callers may
        // rewrite.
        return "{'nodeUid':'" + uid + "','node_uid':'node-" + uid + "','label':'label " + uid + "',"
                + "'senseboardTitle':'title " + uid + "','senseboardSubtitle':'sub " + uid + "',"
                + "'senseboardUrl':'" + url + "/board','configUrl':'" + url + "/config','token':'tok-" + uid + "',"
                + "'senseboardImg':'https://" + PRODUCTION + "/api/img/weather.png','isPaused':" + paused + "}";
    }

    /** Logs in as LoginTask does and saves login, password and user. */
    public static SenseUser signIn(Context context, String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", "pw");
        String json = HttpRequestHelper.sendRequest(context, UserPrefs.getBackendUrl(context) + "/login/", params, false);
        SenseUser user = new Gson().fromJson(json, SenseUser.class);
        UserPrefs.saveLogin(context, name);
        UserPrefs.savePassword(context, "pw");
        // The credentials and the parsed user are stored as the app stores them, so activities
        // started afterwards find a signed-in user.
        UserPrefs.saveUser(context, user);
        return user;
    }

    /** Lets the main looper, its clock and the app's background threads run until it holds. */
    public static void await(BooleanSupplier condition) {
        // Ten seconds of wall-clock time. Each round moves the looper 10 ms and also sleeps 10 ms,
        // so the condition is checked again about every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(10);
        }
    }

    /** Lets them run for a while. */
    public static void idle(long millis) {
        // idleFor runs main-thread tasks and delayed posts that fall due within millis. The sleep
        // then gives real background threads the same span of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
