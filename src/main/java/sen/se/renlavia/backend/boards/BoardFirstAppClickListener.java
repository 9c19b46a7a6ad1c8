/*
 * Handles a tap on the first app slot of a tablet board row by opening that app's page and its
 * configuration page in AppWebViewActivity, looked up from the adapter when the tap happens.
 */
package sen.se.renlavia.backend.boards;

import android.content.Intent;
import android.view.View;

import sen.se.renlavia.ui.appwebview.AppWebViewActivity;

final class BoardFirstAppClickListener implements View.OnClickListener {

	/* *********************************
     * FIELDS
     * ********************************* */
	final BoardAdapter adapter;
	/**
	 * Row index into adapter.boards, captured when the row was bound; the app index is fixed at 0.
	 */
	final int position;
	
	/* *********************************
     * CONSTRUCTOR
     * ********************************* */
	BoardFirstAppClickListener(BoardAdapter adapter, int viewPosition) {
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
        intent.putExtra("EXTRAS_APP_TITLE", adapter.boards[position].board.get(0).label);
        // The query is joined as a literal string, so nodeUid goes into the URL without encoding,
        // unlike the Uri.Builder path used for notifications.
        intent.putExtra("EXTRAS_APP_URL", adapter.boards[position].board.get(0).senseboardUrl + "?mobile=1&nodeUid=" + adapter.boards[position].board.get(0).nodeUid);
        intent.putExtra("EXTRAS_APP_EDIT_URL", adapter.boards[position].board.get(0).configUrl + "?mobile=1&nodeUid=" + adapter.boards[position].board.get(0).nodeUid);
		adapter.context.startActivity(intent);
	}
}
