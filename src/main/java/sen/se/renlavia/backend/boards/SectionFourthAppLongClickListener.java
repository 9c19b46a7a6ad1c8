/*
 * Opens the pause dialog for the fourth app of a tablet section row when its image is
 * long-pressed.
 */
package sen.se.renlavia.backend.boards;

import android.view.View;

final class SectionFourthAppLongClickListener implements View.OnLongClickListener {

	/* *********************************
     * FIELDS
     * ********************************* */
	final BoardAdapter adapter;
	final int position;
	
	/* *********************************
     * CONSTRUCTOR
     * ********************************* */
	SectionFourthAppLongClickListener(BoardAdapter adapter, int viewPosition) {
		this.adapter = adapter;
		this.position = viewPosition;
	}
	
	/* *********************************
     * IMPL
     * ********************************* */
	@Override
	public final boolean onLongClick(View v) {
		// Passes the pressed view on, so a confirmed toggle changes the alpha of this same image.
		BoardAdapter.showPauseDialog(adapter, v, position, 3);
        // Returning true marks the long press as consumed.
        return true;
	}
}
