/*
 * Turns a tap on one tile of a board row into an AppWebViewActivity launch, started from the
 * adapter's context. The intent carries the tile's label as the title, plus a view URL and an edit
 * URL.
 */
package sen.se.renlavia.backend.boards;

import android.content.Intent;
import android.view.View;

import sen.se.renlavia.ui.appwebview.AppWebViewActivity;

/**
 * Opens slot 3 of the board at position in the web view. The list is read when clicked, so it
 * needs at least four entries then.
 */
final class BoardFourthAppClickListener implements View.OnClickListener {
   /**
    * Supplies both the context and the boards array, and each click reads the array again.
    */
   final BoardAdapter adapter;
   /**
    * Fixed at creation, so it names a row index, not a row; it must be below boards.length when
    * clicked, or the array access throws.
    */
   final int position;

   BoardFourthAppClickListener(BoardAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.adapter.context, AppWebViewActivity.class);
      intent.putExtra("EXTRAS_APP_CONFIG", false);
      intent.putExtra("EXTRAS_APP_TITLE", this.adapter.boards[this.position].board.get(3).label);
      // Example: nodeUid 42 gives "<senseboardUrl>?mobile=1&nodeUid=42". configUrl gets the same
      // suffix for the edit URL.
      intent.putExtra("EXTRAS_APP_URL", this.adapter.boards[this.position].board.get(3).senseboardUrl + "?mobile=1&nodeUid=" + this.adapter.boards[this.position].board.get(3).nodeUid);
      intent.putExtra("EXTRAS_APP_EDIT_URL", this.adapter.boards[this.position].board.get(3).configUrl + "?mobile=1&nodeUid=" + this.adapter.boards[this.position].board.get(3).nodeUid);
      this.adapter.context.startActivity(intent);
   }
}
