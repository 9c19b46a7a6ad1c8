/*
 * Forwards each push intent to GCMIntentService by rewriting its component, starts that service
 * under a wake lock, and marks the broadcast result OK.
 */
package app.renlavia;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Réception des push GCM : les confie à GCMIntentService en gardant l'appareil éveillé jusqu'à
 * son completeWakefulIntent.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The component is built from this app's own package name, so the service is addressed
        // explicitly.
        ComponentName service = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        startWakefulService(context, intent.setComponent(service));
        setResultCode(Activity.RESULT_OK);
    }

}
