package sen.se.renlavia.ui.board;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.renlavia.R;
import utils.DeviceUtils;
import utils.HttpRequestHelper;
import utils.UserPrefs;

/**
 * Post a request to the Webservice to turn the silent mode on or off.<br>
 * End-point: /silent/ (interactionKey, deviceToken, uuid, token, silent).
 *
 */
final class SilentUpdateTask extends AsyncTask<Void, Void, Boolean> {
  /**
   * Android application context.
   */
  private Context context;

  final SilentCheckListener owner;

  final boolean silent;

  /**
   * Class constructor.
   *
   * @param checkListener Listener holding the fragment and the clicked view.
   * @param silent True to ask for the activation of the silent mode
   */
  SilentUpdateTask(final SilentCheckListener checkListener, final boolean silent) {
    owner = checkListener;
    this.silent = silent;
  }

  /**
   * Runs on the background thread. Returns true only when the reply parses as JSON with status
   * 200. A missing context, no reply or an unparsable reply all give false.
   */
  private Boolean updateSilent() {
    if (context == null) return false;

    // As a side effect, this stores the registration id on the fragment before it is sent as
    // deviceToken.
    owner.fragment.registrationId = DeviceUtils.getRegistrationId(context);

    Map<String, String> params = new HashMap<String, String>();
    params.put("interactionKey", owner.fragment.user.interactionKey);
    params.put("deviceToken", owner.fragment.registrationId);
    params.put("uuid", DeviceUtils.getDeviceId(context));
    params.put("token", owner.fragment.user.token);
    // The server receives the flag as "1" or "0", never as true/false.
    if (!silent) {
      params.put("silent", "0");
    } else {
      params.put("silent", "1");
    }

    String result = HttpRequestHelper.sendRequest(context, UserPrefs.getBackendUrl(context)
      + "/silent/", params, false);

    if (result == null) return false;

    JSONObject json;
    try {
      json = new JSONObject(result);

      // If the server has responded correctly
      if (json.getInt("status") != 200) return false;

      return true;

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * Runs on main thread.
   */
  @Override
  protected void onPreExecute() {
    // Read on the main thread. It is null when the fragment is detached, and then both the request
    // and the post step do nothing.
    context = owner.fragment.getActivity();
    super.onPreExecute();
  }

  @Override
  protected Boolean doInBackground(final Void... params) {
    return updateSilent();
  }

  /**
   * Runs on main thread.
   */
  @Override
  protected void onPostExecute(final Boolean result) {
    // If the Activity is gone, abort
    if (context == null) return;

    // On failure the switch is set back to the opposite of the requested state.
    if (!result) {
      // Roll back
      owner.fragment.switchSilent.setChecked(!silent);

      Toast.makeText(owner.view.getContext(),
        owner.fragment.getString(R.string.popup_erreur_ws_result), Toast.LENGTH_SHORT).show();
    }

    // Cleared after either outcome so that another toggle can be sent.
    owner.fragment.busy = false;

    super.onPostExecute(result);
  }
}
