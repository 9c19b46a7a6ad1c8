/*
 * Shows a backend page in a JavaScript-enabled WebView, choosing what to show from intent extras.
 * In config mode it loads EXTRAS_APP_EDIT_URL under a config action bar with open-config and close
 * buttons; otherwise it loads EXTRAS_APP_URL under a plain title. onCreate attaches
 * AppWebViewClient and AppWebChromeClient, which read the url and webView fields and call
 * loadPage. Each onResume hides the web view behind the progress view and reloads the page, and
 * AppWebChromeClient reveals it at full progress. For editable pages the app URL is saved as
 * PREF_LAST_URL so AppWebViewClient can return to it after a confirmation page.
 */
package sen.se.renlavia.ui.appwebview;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.renlavia.BaseActivity;
import app.renlavia.CloseClickListener;
import app.renlavia.OpenConfigClickListener;
import app.renlavia.R;

import utils.DeviceUtils;

public class AppWebViewActivity extends BaseActivity {

    /**
     * URL last requested by onResume; AppWebViewClient compares failing URLs against it to decide
     * whether to close the activity.
     */
    String url;
    /**
     * AppWebChromeClient makes this visible once loading completes.
     */
    WebView webView;

    /**
     * Also called by AppWebViewClient to go back to the saved URL after a confirmation page.
     */
    final void loadPage(String url) {
        webView.loadUrl(url);
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_webview);
        // Webview
        webView = (WebView)findViewById(R.id.webView);
        // Settings
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Client
        webView.setWebViewClient(new AppWebViewClient(this));
        webView.setWebChromeClient(new AppWebChromeClient(this));
    }

    /**
     * Runs on every resume, not only the first, so the page reloads each time the activity comes
     * back. getExtras() must be non-null; the About and Help launchers put all four EXTRAS_APP_*
     * keys.
     */
    @Override protected void onResume() {
        // Which layout ?
        if(getIntent().getExtras().getBoolean("EXTRAS_APP_CONFIG")) { // Config
            // Title
            String title = getIntent().getExtras().getString("EXTRAS_APP_TITLE");
            ((TextView)inflateActionBarLayout(R.layout.action_bar_app_config).getCustomView().findViewById(R.id.textViewTitle)).setText(Html.fromHtml(title));
            // Listeners
            View imageButtonLeft = inflateActionBarLayout(R.layout.action_bar_app_config).getCustomView().findViewById(R.id.imageButtonLeft);
            imageButtonLeft.setOnClickListener(null);
            imageButtonLeft.setOnClickListener(new OpenConfigClickListener(this));
            inflateActionBarLayout(R.layout.action_bar_app_config).getCustomView().findViewById(R.id.imageButtonRight).setOnClickListener(new CloseClickListener(this));
        }
        else { // Normal app
            // Title
            setActionBarTitle(getIntent().getExtras().getString("EXTRAS_APP_TITLE"));
        }
        // Progress
        findViewById(R.id.webviewProgress).setVisibility(View.VISIBLE);
        // Stays hidden until AppWebChromeClient sees progress 100, so partly loaded pages are not
        // shown.
        webView.setVisibility(View.GONE);
        // Which url to load ?
        if(getIntent().getExtras().getBoolean("EXTRAS_APP_CONFIG")) { // Config
            // Config mode loads the edit URL directly and never writes PREF_LAST_URL.
            url = getIntent().getExtras().getString("EXTRAS_APP_EDIT_URL");
        }
        else { // Normal app
            url = getIntent().getExtras().getString("EXTRAS_APP_URL");
            // Not editable ?
            if(getIntent().getExtras().getString("EXTRAS_APP_EDIT_URL") != null && getIntent().getExtras().getString("EXTRAS_APP_EDIT_URL").length() <= 0) {
                // An empty but non-null edit URL, as About and Help pass, marks a page with no
                // config: the left button is made invisible but keeps its space. A null edit URL
                // goes to the else branch and saves the URL.
                findViewById(R.id.imageButtonLeft).setVisibility(View.INVISIBLE);
            }
            else {
                // Save for confirm button rollback
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                // Kept so AppWebViewClient can reload this page when it sees a /confirm/ resource.
                editor.putString("PREF_LAST_URL", url);
                // commit() writes synchronously, so the value is stored before the page below
                // starts loading and reaches a confirm URL.
                editor.commit();
            }
        }
        // Load
        loadPage(url);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        DeviceUtils.applyNavigationBarMargin(getResources(),webView);
        super.onResume();
    }

}
