/*
 * Sets the board's right button back to the plain icon when the sliding menu reports it opened,
 * clearing the lit icon set by BoardActivity or BoardVisibilityReceiver.
 */
package sen.se.renlavia.ui.board;

import app.renlavia.R;

/**
 * Sliding menu opened listener
 */
final class BoardMenuOpenListener implements com.slidingmenu.lib.SlidingMenu.OnOpenedListener {

    final BoardActivity activity;

    BoardMenuOpenListener(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOpened() {
        activity.buttonRight.setImageResource(R.drawable.picto_sense_river);
    }

}
