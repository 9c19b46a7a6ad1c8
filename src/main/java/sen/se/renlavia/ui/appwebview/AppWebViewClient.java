/*
 * Watches page loads for AppWebViewActivity. When any resource URL contains /confirm/, it restores
 * the title and reloads the page saved in PREF_LAST_URL. When the activity's own URL fails with a
 * connection-type error, or with an HTTP error on the main frame, it hides the web view, shows the
 * connection error toast and finishes the activity.
 */
package sen.se.renlavia.ui.appwebview;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.renlavia.R;

final class AppWebViewClient extends WebViewClient {

    final AppWebViewActivity activity;

    AppWebViewClient(AppWebViewActivity activity) {
        this.activity = activity;
    }

    @Override public final void onLoadResource(WebView view, String url) {
        // Confirmation && load last url
        if(url.contains("/confirm/")) {
            activity.setActionBarTitle(activity.getIntent().getExtras().getString("EXTRAS_APP_TITLE"));
            activity.loadPage(PreferenceManager.getDefaultSharedPreferences(activity).getString("PREF_LAST_URL", ""));
        }
        super.onLoadResource(view, url);
    }

    @Override public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Errors on other resources are ignored; only a failure of the page set by onResume closes
        // the screen.
        if(failingUrl.equals(activity.url)) { // This is the url
            if(errorCode == ERROR_CONNECT || errorCode == ERROR_BAD_URL || errorCode == ERROR_FILE_NOT_FOUND || errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                view.setVisibility(View.GONE);
                Toast.makeText(view.getContext(), activity.getString(R.string.popup_erreur_connexion), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }

    @Override public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Both tests must pass: an HTTP error on a sub-resource, or on a page reached later by
        // navigation, leaves the activity open.
        if(request.isForMainFrame() && request.getUrl().toString().equals(activity.url)) { // This is the url
            view.setVisibility(View.GONE);
            Toast.makeText(view.getContext(), activity.getString(R.string.popup_erreur_connexion), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

}
