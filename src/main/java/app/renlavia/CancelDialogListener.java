package app.renlavia;

import android.content.DialogInterface;

/**
 * Listener d'évenement pour ne pas ouvrir l'application web à partir d'une
 * notification.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    
    final BaseActivity activity;
    
    CancelDialogListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // This only dismisses the dialog; the message stays marked as displayed, so it will not
        // reappear.
        dialog.cancel();
    }
    
}
