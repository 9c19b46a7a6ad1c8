/*
 * Checks that both login fields are non-empty before starting a LoginTask, marking each empty
 * field with the error background and showing the shared error banner. Both fields are checked on
 * every click, so each background reflects its own field's state. The banner holds only one
 * message, so when both fields are empty the login message, written last, is the one shown.
 */
package sen.se.renlavia.ui.login;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import app.renlavia.R;

/**
 * Définit l'action effectuée sur clic du bouton
 */
final class LoginClickListener implements OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int errorCount = 0;

        // Vérifier le champs du mot de passe
        if (activity.getPasswordField().getText().toString().length() > 0) {
            activity.getPasswordField().setBackgroundResource(R.drawable.formulaire);
        } else {
            errorCount++;
            activity.getPasswordField().setBackgroundResource(R.drawable.formulaire_erreur);
            activity.findViewById(R.id.linearLayoutError).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.textViewErrorMessage).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.textViewErrorMessage)).setText(activity.getString(R.string.login_error_message_password));
        }

        // Vérifier le champs du login
        if (activity.getLoginField().getText().toString().length() > 0) {
            activity.getLoginField().setBackgroundResource(R.drawable.formulaire);
        } else {
            errorCount++;
            activity.getLoginField().setBackgroundResource(R.drawable.formulaire_erreur);
            activity.findViewById(R.id.linearLayoutError).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.textViewErrorMessage).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.textViewErrorMessage)).setText(activity.getString(R.string.login_error_message_login));
        }

        // Si aucune erreur, tenter le login
        if (errorCount <= 0) {
            activity.findViewById(R.id.linearLayoutError).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.textViewErrorMessage).setVisibility(View.INVISIBLE);
            ((TextView) activity.findViewById(R.id.textViewErrorMessage)).setText("");
            new LoginTask(activity, activity).execute();
        }
    }
}
