/*
 * Handles a tap on the fourth app slot of a tablet section row by opening app index 3 and its
 * configuration page in AppWebViewActivity, with the same extras as the board row listeners.
 */
package sen.se.renlavia.backend.boards;

import android.content.Intent;
import android.view.View;

import sen.se.renlavia.ui.appwebview.AppWebViewActivity;

final class SectionFourthAppClickListener implements View.OnClickListener {
	/* *********************************
     * FIELDS
     * ********************************* */
	final BoardAdapter adapter;
	/**
	 * Row index into adapter.boards, captured when the row was bound; the app index is fixed at 3.
	 */
	final int position;
	
	/* *********************************
     * CONSTRUCTOR
     * ********************************* */
	SectionFourthAppClickListener(BoardAdapter adapter, int viewPosition) {
		this.adapter = adapter;
		this.position = viewPosition;
	}
	
	/* *********************************
     * IMPL
     * ********************************* */
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, AppWebViewActivity.class);
        intent.putExtra("EXTRAS_APP_CONFIG", false);
        // get(3) needs at least four apps in the section; BoardAdapter attaches this listener only
        // inside its size check for four or more.
        intent.putExtra("EXTRAS_APP_TITLE", adapter.boards[position].board.get(3).label);
        // The query is joined as a literal string, so nodeUid goes into the URL without encoding.
        intent.putExtra("EXTRAS_APP_URL", adapter.boards[position].board.get(3).senseboardUrl + "?mobile=1&nodeUid=" + adapter.boards[position].board.get(3).nodeUid);
        intent.putExtra("EXTRAS_APP_EDIT_URL", adapter.boards[position].board.get(3).configUrl + "?mobile=1&nodeUid=" + adapter.boards[position].board.get(3).nodeUid);
		adapter.context.startActivity(intent);
	}
}
