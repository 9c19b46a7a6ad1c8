/*
 * Runnable that shows a short toast with the connection-error string; HttpRequestHelper posts it
 * to the main looper when a request fails with an IOException.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

import app.renlavia.R;

final class ConnectionErrorToast implements Runnable {
    final Context context;

    ConnectionErrorToast(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(this.context, this.context.getString(R.string.popup_erreur_connexion), Toast.LENGTH_SHORT).show();
    }
}
