package utils;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import sen.se.renlavia.backend.models.NotificationRegister;
import sen.se.renlavia.backend.models.SenseUser;

/**
 * Runs on the IntentService worker thread. It fetches an instance ID token, stores it, registers
 * the device with the backend if a user is saved, and then always broadcasts completion.
 */
public class RegistrationIntentService extends IntentService {
    private static final String[] globalTopics = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // This is a blocking network call. If it throws, the catch below marks
            // SENT_TOKEN_TO_SERVER as false.
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // Save registration id on internal prefs
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("PROPERTY_REG_ID", token);
            // commit() writes synchronously, so the token is stored before the backend request
            // starts.
            editor.commit();
            // Check if user is logged. If yes, register device
            SenseUser user = UserPrefs.getUser(this);
            boolean sent = true;
            // The user is null when none has been saved, and then only the token is stored
            // locally.
            if(user != null) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("token", user.token);
                hashMap.put("interactionKey", user.interactionKey);
                // Compute device name
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                // This avoids repeating the brand, e.g. manufacturer "Acme" and model "Acme X1"
                // give "Acme X1", while model "X1" gives "Acme X1". The check is case-sensitive.
                if (model.startsWith(manufacturer))
                    hashMap.put("deviceName", model);
                else
                    hashMap.put("deviceName", manufacturer + " " + model);
                // Add the GCM token if there is one
                if (token != null && !token.equals(""))
                    hashMap.put("deviceToken", token);
                hashMap.put("uuid", DeviceUtils.getDeviceId(this));
                hashMap.put("os", "android");
                try {
                    // Passing displayError as false means no toast is shown from this service. A
                    // failed request returns null instead of throwing, and the flag below is then
                    // set to false.
                    String registerJson = HttpRequestHelper.sendRequest(this, UserPrefs.getBackendUrl(this) + "/register/", hashMap, false);
                    sent = registerJson != null;
                    if (registerJson != null) {
                        Gson gson = new GsonBuilder().create();
                        NotificationRegister notificationRegister = gson.fromJson(registerJson, NotificationRegister.class);
                        // The parsed result is not kept. Parse errors are logged and clear the flag.
                        notificationRegister.toString();
                    }
                } catch (JsonSyntaxException e1) {
                    sent = false;
                    e1.printStackTrace();
                } catch (JsonIOException e1) {
                    sent = false;
                    e1.printStackTrace();
                }
            }
            // Flag the registration as done, or as not sent when the backend did not take it
            sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", sent).apply();
        } catch (Exception e) {
            // Any exception, including a failed token fetch, records that the token was not sent.
            sharedPreferences.edit().putBoolean("SENT_TOKEN_TO_SERVER", false).apply();
        }
        // Notify UI that registration has completed, so the progress indicator can be hidden.
        Intent registrationComplete = new Intent("REGISTRATION_COMPLETE");
        // Sent on both the success and failure paths, so listeners always get a reply.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
