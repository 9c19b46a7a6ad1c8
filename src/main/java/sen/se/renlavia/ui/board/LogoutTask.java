/*
 * Logs the user out with two server calls made off the main thread. The first is /unregister/ with
 * the interaction key, push registration id and device id. Only if that reply has status 200 is
 * the second sent: /logout/ with the session token. The context is taken from the fragment in
 * onPreExecute. When it is null, no request is sent and onPostExecute returns at once. On success
 * the task clears the app's notifications, blanks the stored login, password, user and boards,
 * opens the splash screen and finishes the activity. Any failure shows a toast instead.
 */
package sen.se.renlavia.ui.board;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.renlavia.R;
import sen.se.renlavia.backend.models.SenseUser;
import sen.se.renlavia.ui.splashscreen.SplashscreenActivity;
import utils.DeviceUtils;
import utils.HttpRequestHelper;
import utils.UserPrefs;

final class LogoutTask extends AsyncTask<Void,Void,Boolean> {
  private Context context;

  final LogoutClickListener owner;

  final ProgressDialog dialog;

  LogoutTask(LogoutClickListener logoutClickListener, ProgressDialog progressDialog) {
    dialog = progressDialog;
    owner = logoutClickListener;
  }

  private Boolean unregisterAndLogout() {
    if (context == null) return false;

    // This overwrites the fragment's stored registration id with the current one.
    owner.fragment.registrationId = DeviceUtils.getRegistrationId(context);

    Map<String, String> params = new HashMap<String, String>();
    params.put("interactionKey", owner.fragment.user.interactionKey);
    params.put("deviceToken", owner.fragment.registrationId);
    params.put("uuid", DeviceUtils.getDeviceId(context));

    String result = HttpRequestHelper.sendRequest(context, UserPrefs.getBackendUrl(context)
      + "/unregister/", params, false);

    // A missing reply counts as failure, and logout is not attempted.
    if (result == null) return false;

    JSONObject json;
    // A malformed body or a missing "status" throws JSONException, which ends in false.
    try {
      json = new JSONObject(result);

      // If the server has responded correctly
      if (json.getInt("status") != 200) return false;

      // The second request uses a new map holding only the token.
      params = new HashMap<String, String>();
      params.put("token", owner.fragment.user.token);

      result = HttpRequestHelper.sendRequest(context, UserPrefs.getBackendUrl(context)
        + "/logout/", params, false);

      if (result == null) return false;

      json = new JSONObject(result);

      // If the server has responded correctly
      if (json.getInt("status") != 200) return false;

      return true;

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return false;
  }

  @Override
  protected void onPreExecute() {
    // getActivity returns null once the fragment is detached, and both background and post steps
    // check for that.
    context = owner.fragment.getActivity();
    super.onPreExecute();
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    return unregisterAndLogout();
  }

  /**
   * Runs on main thread.
   */
  @Override
  protected void onPostExecute(Boolean result) {
    // If the Activity is gone, abort
    if (context == null) return;

    // The dialog is closed before either outcome is handled.
    dialog.cancel();

    if (!result) {
      if (context != null) Toast.makeText(context,
        owner.fragment.getString(R.string.popup_erreur_ws_result), Toast.LENGTH_SHORT).show();
    } else {
      // Clear Notification Manager
      NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
      // This removes every notification the app has posted.
      notificationManagerCompat.mNotificationManager.cancelAll();

      // On API 19 and below, also queue the cancellation for this package
      if (Build.VERSION.SDK_INT <= 19) {
        notificationManagerCompat.pushSideChannelQueue(new NotificationManagerCompat.CancelTask(
          notificationManagerCompat.mContext.getPackageName()));
      }

      // Credentials, user and boards are blanked before the splash screen starts.
      UserPrefs.saveLogin(context, "");
      UserPrefs.savePassword(context, "");
      UserPrefs.saveUser(context, null);
      UserPrefs.saveBoards(context, null);
      owner.fragment.startActivity(new Intent(context, SplashscreenActivity.class));

      // The activity may already be gone by this point, so it is checked before finishing.
      if (owner.fragment.getActivity() != null) {
        owner.fragment.getActivity().finish();
      }
    }

    super.onPostExecute(result);
  }
}
