/*
 * Opens the sliding menu's primary panel with animation on click; BaseActivity sets touch mode
 * above to none, so a swipe over the content cannot open it.
 */
package app.renlavia;

import android.view.View;

/**
 * Listener d'évenement pour afficher le menu latéral.
 * 
 */
public final class ShowLeftMenuClickListener implements View.OnClickListener {
	
    final BaseActivity activity;
    
    public ShowLeftMenuClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }
    
    @Override
    public final void onClick(View view) {
        activity.mHelper.mSlidingMenu.showMenu(true);
    }
    
}
