/*
 * Passes silent-switch changes to a SilentUpdateTask that carries the new checked state. While the
 * fragment's busy flag is true no new update starts, so toggles made during that time are ignored.
 */
package sen.se.renlavia.ui.board;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Silent view check listener
 */
final class SilentCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final LeftMenuFragment fragment;
    final View view;

    SilentCheckListener(LeftMenuFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Busy
        if (!fragment.busy) {
            // Put the view busy
            fragment.busy = true;
            new SilentUpdateTask(this, isChecked).execute();
        }
    }

}
