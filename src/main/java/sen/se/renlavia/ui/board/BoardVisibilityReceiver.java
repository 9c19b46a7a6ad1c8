/*
 * Handles the sen.se.renlavia.notification broadcast that BoardActivity registers for. It sets the
 * right button to the lit icon when the visibility extra is true and to the plain icon otherwise.
 */
package sen.se.renlavia.ui.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.renlavia.R;

public final class BoardVisibilityReceiver extends BroadcastReceiver {

    final BoardActivity activity;

    public BoardVisibilityReceiver(BoardActivity activity) {
        this.activity = activity;
    }

    @Override public final void onReceive(Context context, Intent intent) {

        // The broadcast must carry extras; a missing visibility key reads as false.
        if(intent.getExtras().getBoolean("visibility")) {
            activity.buttonRight.setImageResource(R.drawable.picto_sense_river_on);
        }
        else {
            activity.buttonRight.setImageResource(R.drawable.picto_sense_river);
        }

    }
}
