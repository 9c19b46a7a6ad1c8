/*
 * Opens a tapped notification in AppWebViewActivity. The notification is found through the row's
 * tag, which NotificationsAdapter sets to the row position. The listener builds the app URL and
 * the configuration URL with encoded query parameters and logs a Flurry event before it starts the
 * activity.
 */
package sen.se.renlavia.backend.boards;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import sen.se.renlavia.backend.models.NotificationResult;
import sen.se.renlavia.ui.appwebview.AppWebViewActivity;

final class NotificationClickListener implements View.OnClickListener {

	/* *********************************
     * FIELDS
     * ********************************* */
	final NotificationsAdapter adapter;
	
	/* *********************************
     * CONTRUCTOR
     * ********************************* */
	NotificationClickListener(NotificationsAdapter adapter) {
		this.adapter = adapter;
	}
	
	/* *********************************
     * IMPL
     * ********************************* */
	@Override
	public final void onClick(View v) {
		// Set intents
        Intent intent = new Intent(adapter.context, AppWebViewActivity.class);

        // Build URL with token if it is available.
        NotificationResult result;
        // The tag is the Integer position set in NotificationsAdapter.getView; it is converted to
        // a string and back to an index into adapter.notifications.
        result = adapter.notifications.get(Integer.valueOf((v.getTag().toString())));

        // Construct Uri
        Uri.Builder uriBuilderUrl = Uri.parse(result.senseboardUrl).buildUpon();
        // Uri.Builder encodes each value, so a nodeUid or token containing reserved characters
        // stays a single parameter.
        uriBuilderUrl.appendQueryParameter("mobile", "1");
        uriBuilderUrl.appendQueryParameter("nodeUid", result.nodeUid);

        Uri.Builder uriBuilderConfigUrl = Uri.parse(result.configUrl).buildUpon();
        uriBuilderConfigUrl.appendQueryParameter("mobile", "1");
        uriBuilderConfigUrl.appendQueryParameter("nodeUid", result.nodeUid);

        // The token is added only when present. Each appendQueryParameter changes its builder in
        // place, so the toString calls below include the token, whatever build() returns. For a
        // URL with no query, the result carries mobile=1&nodeUid=<uid>&token=<token>.
        if (result.token != null) {
            uriBuilderUrl.appendQueryParameter("token", result.token).build();
            uriBuilderConfigUrl.appendQueryParameter("token", result.token).build();
        }
        
        intent.putExtra("EXTRAS_APP_CONFIG", false);
        intent.putExtra("EXTRAS_APP_TITLE", result.label);
        intent.putExtra("EXTRAS_APP_URL", uriBuilderUrl.toString());
        intent.putExtra("EXTRAS_APP_EDIT_URL", uriBuilderConfigUrl.toString());
        
        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("Node_Uid", result.nodeUid);
        // The event is logged before the activity starts, with the node uid as its only parameter.
        FlurryAgent.logEvent("River_Notification_Click", flurryParams);
        
        adapter.context.startActivity(intent);
	}
}
