/*
 * Closes the BaseActivity it was built with when the bound view is clicked, by calling finish() on
 * it.
 */
package app.renlavia;

import android.view.View;

/**
 * Listener d'évenement pour fermer l'activité.
 * 
 */
public final class CloseClickListener implements View.OnClickListener {
    
    final BaseActivity activity;
    
    public CloseClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }
    
    @Override
    public final void onClick(View view) {
        activity.finish();
    }
    
}
