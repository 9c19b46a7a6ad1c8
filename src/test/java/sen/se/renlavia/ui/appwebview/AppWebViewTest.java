/*
 * Drives AppWebViewActivity through Robolectric with intents laid out as the app lays them out,
 * then reads back the custom action bar, the URL the WebView last loaded, the saved last URL and
 * the logged analytics events. One activity class shows either an app's board or, when the config
 * extra is set, its settings page. The left bar button moves between the two by starting a new
 * activity, and the right button finishes the current one. WebViewClient and WebChromeClient
 * callbacks are called by hand to imitate loads, errors and progress.
 */
package sen.se.renlavia.ui.appwebview;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.renlavia.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AppWebViewTest {

    /**
     * Board and settings URLs of app a. The activity is expected to load exactly these strings,
     * with nothing added.
     */
    private static final String URL = "https://www.backend.example/api/apps/a/board";
    private static final String EDIT = "https://www.backend.example/api/apps/a/config";

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * The title extra holds an HTML entity, so the tests can check that it is decoded: Weather
     * &amp; co is shown as Weather & co.
     */
    private static Intent extras(boolean config, String editUrl) {
        return new Intent(RuntimeEnvironment.getApplication(), AppWebViewActivity.class)
                .putExtra("EXTRAS_APP_CONFIG", config).putExtra("EXTRAS_APP_TITLE", "Weather &amp; co")
                .putExtra("EXTRAS_APP_URL", URL).putExtra("EXTRAS_APP_EDIT_URL", editUrl);
    }

    private static AppWebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(AppWebViewActivity.class, intent).setup().get();
    }

    private static View bar(AppWebViewActivity activity, int id) {
        // Looks the id up inside the action bar's custom view, where the title and both bar
        // buttons are inflated.
        return activity.getActionBar().getCustomView().findViewById(id);
    }

    private static String title(AppWebViewActivity activity) {
        return ((TextView) bar(activity, R.id.textViewTitle)).getText().toString();
    }

    private static String settingsWord(AppWebViewActivity activity) {
        // The cast requires the left bar view to be a TextView or a subclass of it, since its
        // label is read as text.
        return ((TextView) bar(activity, R.id.imageButtonLeft)).getText().toString();
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only the URL and the main-frame flag vary. The main-frame flag is what decides whether
        // an HTTP error closes the page.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static String loaded(AppWebViewActivity activity) {
        // Robolectric's shadow records loadUrl calls instead of fetching anything, so this is the
        // URL the activity asked for last.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static List<String> analytics() {
        // Keeps only the screen events logged under the analytics tag, in log order.
        return ShadowLog.getLogsForTag("FlurryAgent").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("Show_")).collect(Collectors.toList());
    }

    private String lastUrl() {
        // Null means that no page saved a URL. Robolectric clears preferences between tests, so a
        // value can only come from the current test.
        return PreferenceManager.getDefaultSharedPreferences(application).getString("PREF_LAST_URL", null);
    }

    @Test
    public void appPageLeadsToItsSettingsAndBack() {
        AppWebViewActivity app = open(extras(false, EDIT));
        assertEquals("Weather & co", title(app));
        assertEquals(URL, loaded(app));
        assertEquals(URL, lastUrl());
        assertEquals(View.VISIBLE, bar(app, R.id.imageButtonLeft).getVisibility());
        assertEquals(app.getString(R.string.app_bar_settings), settingsWord(app));

        // The click only records an intent. Robolectric does not start the next activity, so the
        // test opens it itself.
        bar(app, R.id.imageButtonLeft).performClick();
        Intent toConfig = shadowOf(app).getNextStartedActivity();
        // A default of false makes this pass only if the flag was really put as true.
        assertTrue(toConfig.getBooleanExtra("EXTRAS_APP_CONFIG", false));
        AppWebViewActivity config = open(toConfig);
        assertEquals("Weather & co", title(config));
        assertEquals(EDIT, loaded(config));
        assertEquals(config.getString(R.string.app_bar_back), bar(config, R.id.imageButtonLeft).getContentDescription());

        // From the settings page, the left button starts the board page again instead of
        // finishing. A default of true below shows that the flag is explicitly false.
        bar(config, R.id.imageButtonLeft).performClick();
        Intent back = shadowOf(config).getNextStartedActivity();
        assertEquals(AppWebViewActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(back.getBooleanExtra("EXTRAS_APP_CONFIG", true));
        assertEquals(URL, loaded(open(back)));
        assertEquals(List.of("Show_App_Board", "Show_App_Config"), analytics());

        // The right button finishes the page it sits on, first on the settings page and then on
        // the board.
        bar(config, R.id.imageButtonRight).performClick();
        assertTrue(config.isFinishing());
        bar(app, R.id.imageButtonRight).performClick();
        assertTrue(app.isFinishing());
    }

    @Test
    public void emptyEditUrlHidesSettingsAndSavesNothing() {
        AppWebViewActivity app = open(extras(false, ""));
        // INVISIBLE rather than GONE keeps the bar's layout. The label text is still set, and the
        // page still loads.
        assertEquals(View.INVISIBLE, bar(app, R.id.imageButtonLeft).getVisibility());
        assertEquals(app.getString(R.string.app_bar_settings), settingsWord(app));
        assertEquals(URL, loaded(app));
        assertNull(lastUrl());
    }

    @Test
    public void confirmResourceReloadsTheLastAppPage() {
        // The board page is opened first so that PREF_LAST_URL already holds URL when the settings
        // page appears.
        open(extras(false, EDIT));
        AppWebViewActivity config = open(extras(true, EDIT));
        WebView view = config.webView;
        // A stylesheet under the settings page changes nothing. Only a resource on the confirm
        // path sends the WebView back to the URL the board page saved.
        shadowOf(view).getWebViewClient().onLoadResource(view, EDIT + "/style.css");
        assertEquals(EDIT, loaded(config));
        shadowOf(view).getWebViewClient().onLoadResource(view, "https://www.backend.example/confirm/1");
        assertEquals(URL, loaded(config));
    }

    @Test
    public void failingMainPageClosesWithToastOnListedCodesOnly() {
        AppWebViewActivity app = open(extras(false, EDIT));
        WebView view = app.webView;
        // Three failures that must not close the page: a listed code on a subresource URL, an
        // unlisted code on the page URL itself, and an HTTP 500 outside the main frame.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "lookup", URL + "/img.png");
        shadowOf(view).getWebViewClient().onReceivedError(view, -1, "unknown", URL);
        WebResourceResponse http500 = new WebResourceResponse("text/html", "utf-8", 500, "Server Error", Map.of(), null);
        shadowOf(view).getWebViewClient().onReceivedHttpError(view, request(URL, false), http500);
        assertFalse(app.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Each listed code gets a new activity, because the previous one is already finishing.
        for (int code : new int[] {-2, -6, -8, -12, -14}) {
            app = open(extras(false, EDIT));
            view = app.webView;
            shadowOf(view).getWebViewClient().onReceivedError(view, code, "failed", URL);
            assertTrue(app.isFinishing());
        }
        // Cleared so that the toast checked below can only come from the HTTP error, not from any
        // toast the loop's closings may have shown.
        ShadowToast.reset();
        app = open(extras(false, EDIT));
        // An HTTP error on the main frame closes the page and shows the connection-error text.
        shadowOf(app.webView).getWebViewClient().onReceivedHttpError(app.webView, request(URL, true), http500);
        assertTrue(app.isFinishing());
        assertEquals(app.getString(R.string.popup_erreur_connexion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spinnerGivesWayToThePageAtFullProgress() {
        AppWebViewActivity app = open(extras(false, EDIT));
        View spinner = app.findViewById(R.id.webviewProgress);
        // At 99 the spinner stays and the WebView stays GONE. Only a progress of 100 swaps them.
        shadowOf(app.webView).getWebChromeClient().onProgressChanged(app.webView, 99);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, app.webView.getVisibility());
        shadowOf(app.webView).getWebChromeClient().onProgressChanged(app.webView, 100);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, app.webView.getVisibility());
    }

    @Test
    public void titlesDrawInFranklinGothic() {
        for (boolean config : new boolean[] {false, true}) {
            // Both the board and the settings variant must give the title the same asset font. The
            // shadow exposes the asset path the typeface was made from.
            Typeface face = ((TextView) bar(open(extras(config, EDIT)), R.id.textViewTitle)).getTypeface();
            assertEquals("fonts/ITCFranklinGothic.otf", shadowOf(face).getFontDescription().getFamilyName());
        }
    }
}
