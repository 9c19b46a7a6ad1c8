/*
 * Starts AppWebViewActivity with the extras bundle given at construction;
 * BaseActivity.showAppMessage passes the notification intent's extras, already marked as
 * displayed.
 */
package app.renlavia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import sen.se.renlavia.ui.appwebview.AppWebViewActivity;

/**
 * Listener d'évenement pour ouvrir l'application web à partir d'une
 * notification.
 * 
 */
final class OpenWebAppDialogListener implements DialogInterface.OnClickListener {
    
    final BaseActivity activity;
    final Bundle extras;
    
    OpenWebAppDialogListener(BaseActivity baseActivity, Bundle bundleExtras) {
        this.activity = baseActivity;
        this.extras = bundleExtras;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(activity.getApplicationContext(), AppWebViewActivity.class);
        intent.putExtras(extras);
        // Launched through the activity rather than the application context, so no new-task flag
        // is required.
        activity.startActivity(intent);       
    }
    
}
