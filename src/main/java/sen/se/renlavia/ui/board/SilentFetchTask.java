package sen.se.renlavia.ui.board;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import sen.se.renlavia.backend.models.IsSilent;
import utils.DeviceUtils;
import utils.HttpRequestHelper;
import utils.UserPrefs;

/**
 * Request the Webservice for the current state of the silent mode.<br>
 * End-point: /silent/?uuid=...&interactionKey=...&token=...&deviceToken=...
 *
 */
 final class SilentFetchTask extends AsyncTask<Void, Void, IsSilent> {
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
  SilentFetchTask(LeftMenuFragment leftMenuFragment) {
    fragment = leftMenuFragment;
  }

  /**
   * Runs on main thread.
   */
  @Override
  protected void onPreExecute() {
    context = fragment.getActivity();
    super.onPreExecute();
  }

  @Override
  protected IsSilent doInBackground(Void... params) {
    return fetchSilent();
  }

  /**
   * Runs on main thread.
   */
  @Override
  protected void onPostExecute(IsSilent result) {
    // If the Activity is gone, abort
    if (context == null) return;

    // This only ever switches silent on. A false, failed or non-200 answer leaves the switch
    // unchanged.
    if (result != null && result.status == 200) {
      if (result.silent) fragment.switchSilent.setChecked(true);
    }
  }

  /**
   * Returns null when the context is gone, the registration id is empty, there is no reply, or the
   * reply is not valid JSON for IsSilent.
   */
  private IsSilent fetchSilent() {
    if (context == null) return null;

    try {
      // This overwrites the fragment's registrationId the same way SilentUpdateTask and LogoutTask do.
      fragment.registrationId = DeviceUtils.getRegistrationId(context);
      if (!fragment.registrationId.equals("")) {
        String url = UserPrefs.getBackendUrl(context) + "/silent/" + "?uuid=" + DeviceUtils
          .getDeviceId(context) + "&interactionKey=" + fragment.user.interactionKey + "&token="
          + fragment.user.token + "&deviceToken=" + fragment.registrationId;

        String result = HttpRequestHelper.sendRequest(context, url, null, false);

        if (result != null) {
          Gson gson = new GsonBuilder().create();
          IsSilent isSilent = gson.fromJson(result, IsSilent.class);

          return isSilent;
        }
      }
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    } catch (JsonIOException e) {
      e.printStackTrace();
    }

    return null;
  }
}
