package app.renlavia;

import android.view.View;

/**
 * Listener d'évenement pour revenir en arrière à partir des réglages
 * utilisateur.
 * 
 */
final class ExitClickListener implements View.OnClickListener {
    
    final BaseActivity activity;
    
    ExitClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }
    
    @Override
    public final void onClick(View view) {
        // Finishing returns to the previous activity in the back stack, if there is one.
        activity.finish();
    }
    
}
