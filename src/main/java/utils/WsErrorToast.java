/*
 * Runnable that shows a short toast with the web-service error string; HttpRequestHelper posts it
 * when a request URL is malformed.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

import app.renlavia.R;

final class WsErrorToast implements Runnable {
    final Context context;

    WsErrorToast(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(this.context, this.context.getString(R.string.popup_erreur_ws_result), Toast.LENGTH_SHORT).show();
    }
}
