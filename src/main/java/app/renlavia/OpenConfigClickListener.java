/*
 * Works like OpenBoardClickListener but sets EXTRAS_APP_CONFIG to false and logs a different
 * Flurry event: on click it copies the title, URL and edit URL of the hosting activity's intent
 * into a new intent and starts AppWebViewActivity.
 */
package app.renlavia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;

import sen.se.renlavia.ui.appwebview.AppWebViewActivity;

/**
 * Listener d'évenement pour ouvrir la configuration de l'application.
 */
public final class OpenConfigClickListener implements View.OnClickListener {
    
    final BaseActivity activity;
    
    public OpenConfigClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }
    
    @Override
    public final void onClick(View view) {
    	Intent intent = new Intent(activity, AppWebViewActivity.class);
        // The hosting intent must carry extras, since getExtras() returns null otherwise and the
        // getString calls would throw.
        Bundle bundle = activity.getIntent().getExtras();
        intent.putExtra("EXTRAS_APP_CONFIG", false);
        intent.putExtra("EXTRAS_APP_TITLE", bundle.getString("EXTRAS_APP_TITLE"));
        intent.putExtra("EXTRAS_APP_URL", bundle.getString("EXTRAS_APP_URL"));
        intent.putExtra("EXTRAS_APP_EDIT_URL", bundle.getString("EXTRAS_APP_EDIT_URL"));
        FlurryAgent.logEvent("Show_App_Config");
        activity.startActivity(intent);
    }
    
}
