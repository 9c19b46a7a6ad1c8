/*
 * Opens the sliding menu's secondary panel with animation on click, reaching it through the helper
 * of the BaseActivity passed in.
 */
package app.renlavia;

import android.view.View;

/**
 * Listener d'évenement pour afficher le menu latéral droit.
 * 
 */
public final class ShowRightMenuClickListener implements View.OnClickListener {
    
    final BaseActivity activity;
    
    public ShowRightMenuClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }
    
    @Override
    public final void onClick(View view) {
        activity.mHelper.mSlidingMenu.showSecondaryMenu(true);
    }
    
}
