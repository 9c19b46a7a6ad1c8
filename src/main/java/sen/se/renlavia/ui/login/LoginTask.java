/*
 * Sends the login request off the UI thread and routes the user according to the outcome.
 * onPreExecute, on the UI thread, copies the typed credentials into fields and locks the form
 * behind a progress indicator. doInBackground posts them to the backend and parses the reply into
 * a SenseUser. onPostExecute then either opens BoardActivity or unlocks the form with an error.
 * Success means a non-null user whose status is 200, and only then are the credentials and user
 * saved.
 */
package sen.se.renlavia.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import app.renlavia.R;
import sen.se.renlavia.backend.models.SenseUser;
import sen.se.renlavia.ui.board.BoardActivity;
import utils.HttpRequestHelper;
import utils.UserPrefs;

final class LoginTask extends AsyncTask<String, Void, SenseUser> {

    final LoginActivity activity;
    /**
     * LoginClickListener passes the activity itself here; if this were null, no request would be
     * made and the task would report failure.
     */
    private Context context;
    /**
     * Captured in onPreExecute so the background thread never reads the EditText views.
     */
    private String username;
    private String password;

    public LoginTask(LoginActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Effectue un appel à l'API serveur afin d'authentifier l'utilisateur qui
     * tente de se connecter à l'application Android
     */
    private SenseUser requestLogin() {
        SenseUser result = null;

        if (context != null) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("username", username);
            hashMap.put("password", password);

            try {
                String backendUrl = UserPrefs.getBackendUrl(context);
                String loginUrl = backendUrl + "/login/";
                String response = HttpRequestHelper.sendRequest(context, loginUrl, hashMap, false);

                // A null response ends the attempt with no user and nothing saved.
                if (response == null) {
                    return null;
                }

                Gson gson = new GsonBuilder().create();
                result = gson.fromJson(response, SenseUser.class);

                // Sauvegarder en local les informations de compte retounées par
                // le serveur, pour un login accepté seulement
                if (result != null && result.status == 200) {
                    UserPrefs.saveLogin(context, username);
                    UserPrefs.savePassword(context, password);
                    UserPrefs.saveUser(context, result);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected final SenseUser doInBackground(String... params) {
        return requestLogin();
    }

    @Override
    protected final void onPostExecute(SenseUser user) {
        // Le login s'est déroulé avec succès
        if (user != null && user.status == 200) {
            Intent myIntent = new Intent(context, BoardActivity.class);
            activity.startActivity(myIntent);
            activity.finish();
        } else if (activity.getLoginField() != null
                && activity.getPasswordField() != null
                && activity.getLoginButton() != null
                && activity.findViewById(R.id.loginProgress) != null
                && activity.findViewById(R.id.linearLayoutError) != null
                && activity.findViewById(R.id.textViewErrorMessage) != null) {
            // Le login n'a pas abouti, login et/ou mot de passe incorrects
            activity.getLoginField().setEnabled(true);
            activity.getPasswordField().setEnabled(true);
            activity.getLoginButton().setEnabled(true);
            activity.getLoginButton().setVisibility(View.VISIBLE);
            activity.findViewById(R.id.loginProgress).setVisibility(View.GONE);

            activity.getLoginField().setBackgroundResource(R.drawable.formulaire_erreur);
            activity.getPasswordField().setBackgroundResource(R.drawable.formulaire_erreur);
            activity.findViewById(R.id.linearLayoutError).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.textViewErrorMessage).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.textViewErrorMessage)).setText(activity.getString(R.string.login_error_message_login_password));
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        username = activity.getLoginField().getText().toString();
        password = activity.getPasswordField().getText().toString();
        activity.getLoginField().setEnabled(false);
        activity.getPasswordField().setEnabled(false);
        activity.getLoginButton().setVisibility(View.GONE);
        activity.findViewById(R.id.loginProgress).setVisibility(View.VISIBLE);
    }
}
