/*
 * Turns a tap on the tile of a phone section row into an AppWebViewActivity launch, started from
 * the adapter's context. The intent carries the tile's label as the title, plus a view URL and an
 * edit URL.
 */
package sen.se.renlavia.backend.boards;

import android.content.Intent;
import android.view.View;

import sen.se.renlavia.ui.appwebview.AppWebViewActivity;

/**
 * Opens slot 0 of the board at position in the web view. The list is read when clicked, so it must
 * still hold an entry then.
 */
final class PhoneSectionAppClickListener implements View.OnClickListener {
   /**
    * Supplies both the context and the boards array, and each click reads the array again.
    */
   final BoardAdapter adapter;
   /**
    * Fixed at creation, so it names a row index, not a row; it must be below boards.length when
    * clicked, or the array access throws.
    */
   final int position;

   PhoneSectionAppClickListener(BoardAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.adapter.context, AppWebViewActivity.class);
      intent.putExtra("EXTRAS_APP_CONFIG", false);
      intent.putExtra("EXTRAS_APP_TITLE", this.adapter.boards[this.position].board.get(0).label);
      // Example: nodeUid 42 gives "<senseboardUrl>?mobile=1&nodeUid=42". configUrl gets the same
      // suffix for the edit URL.
      intent.putExtra("EXTRAS_APP_URL", this.adapter.boards[this.position].board.get(0).senseboardUrl + "?mobile=1&nodeUid=" + this.adapter.boards[this.position].board.get(0).nodeUid);
      intent.putExtra("EXTRAS_APP_EDIT_URL", this.adapter.boards[this.position].board.get(0).configUrl + "?mobile=1&nodeUid=" + this.adapter.boards[this.position].board.get(0).nodeUid);
      this.adapter.context.startActivity(intent);
   }
}
