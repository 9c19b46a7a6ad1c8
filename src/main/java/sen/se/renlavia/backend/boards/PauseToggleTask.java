/*
 * Toggles the paused state of one app on the backend and mirrors the result in the board UI.
 * AsyncTask runs onPreExecute on the UI thread, which shows a non-cancelable spinner and loads the
 * stored user. doInBackground then posts the user's token and the app's node uid to the backend's
 * /apps/ endpoint and parses the reply into AppsToggle with Gson. onPostExecute, back on the UI
 * thread, closes the spinner, writes the returned state into the adapter's model, shows a toast
 * and sets the image alpha. A null result at any step ends in an error toast.
 */
package sen.se.renlavia.backend.boards;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import app.renlavia.R;
import sen.se.renlavia.backend.models.AppsToggle;
import sen.se.renlavia.backend.models.SenseUser;
import utils.DeviceUtils;
import utils.HttpRequestHelper;
import utils.UserPrefs;

final class PauseToggleTask extends AsyncTask<Void, Void, AppsToggle> {

	/* *********************************
     * FIELDS
     * ********************************* */
	private int[] indexes;
	/**
	 * The image of the toggled app; only its alpha is changed, and the adapter's row is not
	 * rebound.
	 */
	private ImageView imageView;
	private ProgressDialog progressDialog;
	
	/**
	 * Set in onPreExecute, which AsyncTask runs before doInBackground reads the token.
	 */
	SenseUser user;
	final BoardAdapter adapter;
	
	/* *********************************
     * CONSTRUCTOR
     * ********************************* */
	public PauseToggleTask(BoardAdapter adapter, ImageView imageView, int[] indexes) {
		super();
		this.adapter = adapter;
		this.imageView = imageView;
		this.indexes = indexes;
	}
	
	/* *********************************
     * IMPL
     * ********************************* */
	private AppsToggle requestPauseToggle() {
        // Ensure context is available
        if (adapter.context == null) {
            // A null result here leads onPostExecute to its error branch, which itself checks the
            // context before showing a toast.
            return null;
        }
        
        // Prepare request map
        HashMap<String, String> postRequest = new HashMap<>();
        postRequest.put("token", user.token);
        // indexes[0] is the row position in adapter.boards and indexes[1] is the app index within
        // that row's board list.
        postRequest.put("nodeUid", adapter.boards[indexes[0]].board.get(indexes[1]).node_uid);
        
        // Send request
        try {
            // The base URL comes from stored preferences, so the endpoint follows whichever
            // backend the user has configured.
            final String toggleUrl = UserPrefs.getBackendUrl(adapter.context) + "/apps/";

            // A null response skips parsing and falls through to the final null return.
            String result = HttpRequestHelper.sendRequest(adapter.context, toggleUrl, postRequest, false);
            if (result != null) {
            	Gson gson = new GsonBuilder().create();
            	// Malformed JSON throws JsonSyntaxException, which is caught below, and the task
            	// then returns null.
            	AppsToggle toggle = gson.fromJson(result, AppsToggle.class);
            	
            	return toggle;
            }
        } catch (JsonSyntaxException jsonExp) {
            jsonExp.printStackTrace();
        } catch (JsonIOException jsonExp) {
            jsonExp.printStackTrace();
        }
        
        return null;
    }
	
	@Override
	protected final AppsToggle doInBackground(Void... params) {
		return requestPauseToggle();
	}

	@Override
	protected final void onPostExecute(AppsToggle toggle) {
        // Dismiss progress dialog
        if (progressDialog != null) {
            // The dialog is closed before either outcome, so the user is never left waiting once
            // the request ends.
            progressDialog.cancel();
        }

        // The new state is taken from the server's reply rather than by negating the old flag, so
        // the model matches what the backend reports.
        if (toggle != null) {
        	// Modify paused state in App object, on the UI thread that binds the board
        	adapter.boards[indexes[0]].board.get(indexes[1]).isPaused = toggle.isPaused;

        	// Show toast to confirm pause state
        	String toastMessage;
            if (toggle.isPaused) {
            	toastMessage = adapter.context.getString(R.string.board_apps_pause_on);
            } else {
            	toastMessage = adapter.context.getString(R.string.board_apps_pause_off);                	
            }
            Toast.makeText(adapter.context, toastMessage, Toast.LENGTH_SHORT).show();

            // Change image alpha depending on pause state
            if (!adapter.boards[indexes[0]].board.get(indexes[1]).isPaused) {
            	// Uses the same alpha values as BoardAdapter: 255 for an active app and 125 for a
            	// paused one, so the view matches what the next bind would draw.
            	DeviceUtils.setImageAlphaCompat(imageView, 255);
        	} else {
        		DeviceUtils.setImageAlphaCompat(imageView, 125);
        	}
        } else {
        	if (adapter.context != null) {
        		// Covers a failed request, an unparseable reply and a missing context alike.
        		Toast.makeText(adapter.context, adapter.context.getString(R.string.board_apps_pause_error), Toast.LENGTH_SHORT).show();
        	}
        }
    }

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
		// Show progress dialog until the request completes
        progressDialog = new ProgressDialog(adapter.context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(adapter.context.getString(R.string.popup_info_wait));
        // With neither back nor outside touches able to close it, the spinner stays until
        // onPostExecute cancels it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        
        // Retrieve stored user
        user = UserPrefs.getUser(adapter.context);
	}
}
