/*
 * Opens the address held in the login_url_sensemother string resource through an ACTION_VIEW
 * intent, the same way ForgotPasswordListener opens the reset page, leaving the choice of app to
 * the system.
 */
package sen.se.renlavia.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import app.renlavia.R;

final class SenseMotherListener implements OnClickListener {

    final LoginActivity activity;

    SenseMotherListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.login_url_sensemother)));
        activity.startActivity(browserIntent);
    }
}
