package sen.se.renlavia.ui.board;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import sen.se.renlavia.backend.models.SenseUser;
import utils.HttpRequestHelper;
import utils.UserPrefs;

/**
 * Post a request to the Webservice to retrieve latest user informations.<br>
 * End-point: /login/ (username, password)
 *
 */
 final class LoginTask extends AsyncTask<Void, Void, SenseUser> {
  /**
   * Android application context.
   */
  private Context context;

  final LeftMenuFragment fragment;

  /**
   * Class constructor.
   *
   * @param leftMenuFragment Android fragment providing the context.
   */
  LoginTask(LeftMenuFragment leftMenuFragment) {
    fragment = leftMenuFragment;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // Read after super. It is null when the fragment is detached, and then login() returns null
    // without sending a request.
    context = fragment.getActivity();
  }

  @Override
  protected SenseUser doInBackground(final Void... params) {
    return login();
  }

  @Override
  protected void onPostExecute(final SenseUser result) {
    // If the Activity is gone, abort
    if (context == null) return;

    // Only a status-200 user is kept and saved. Only then is the silent state fetched, so that
    // fetch uses the interaction key and token just received.
    if (result != null && result.status == 200) {
      fragment.user = result;
      UserPrefs.saveUser(context, result);

      new SilentFetchTask(fragment).execute();
    }
  }

  private SenseUser login() {
    if (context == null) return null;

    Map<String, String> params = new HashMap<String, String>();
    params.put("username", UserPrefs.getLogin(context));
    // The password is read straight from the default preferences under PREF_PASSWORD and defaults
    // to an empty string when absent.
    params.put("password", PreferenceManager.getDefaultSharedPreferences(context).getString
      ("PREF_PASSWORD", ""));

    try {
      String result = HttpRequestHelper.sendRequest(context, UserPrefs.getBackendUrl(context)
        + "/login/", params, false);

      if (result != null) {
        Gson gson = new GsonBuilder().create();
        SenseUser user = gson.fromJson(result, SenseUser.class);

        return user;
      }

    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    } catch (JsonIOException e) {
      e.printStackTrace();
    }

    return null;
  }
}
