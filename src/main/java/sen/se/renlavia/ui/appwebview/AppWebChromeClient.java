/*
 * Chrome client for AppWebViewActivity that waits for the page to report full progress, then hides
 * the progress view and shows the web view that onResume hid.
 */
package sen.se.renlavia.ui.appwebview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.renlavia.R;

final class AppWebChromeClient extends WebChromeClient {

    final AppWebViewActivity activity;

    AppWebChromeClient(final AppWebViewActivity activity) {
        this.activity = activity;
    }

    @Override public final void onProgressChanged(WebView view, int newProgress) {
        // Only 100 counts as finished; any lower value leaves the progress view showing.
        if(newProgress == 100) {
            activity.findViewById(R.id.webviewProgress).setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

}
