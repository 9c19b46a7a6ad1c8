// Analytics stand-in for FlurryAgent: records what it is given in the log (tag "FlurryAgent") and
// sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    public static void setLogEnabled(boolean enabled) {
        // The stand-in always records to the log.
    }

    /**
     * The API key is ignored here, while the real agent needs it to start.
     */
    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, eventId + " " + parameters);
    }
}
