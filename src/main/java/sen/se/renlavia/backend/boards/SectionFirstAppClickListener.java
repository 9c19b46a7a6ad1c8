/*
 * Turns a tap on one tile of a section row into a launch started from the adapter's context. The
 * intent carries the tile's label as the title, a view URL built from senseboardUrl and an edit
 * URL built from configUrl.
 */
package sen.se.renlavia.backend.boards;

import android.content.Intent;
import android.view.View;

import sen.se.renlavia.ui.appwebview.AppWebViewActivity;

/**
 * Opens slot 0 of the board at position in AppWebViewActivity. boards and board are read at click
 * time, so both must still hold these indices then.
 */
final class SectionFirstAppClickListener implements View.OnClickListener {
   /**
    * Supplies both the context and the boards array, and each click reads the array again.
    */
   final BoardAdapter adapter;
   /**
    * Fixed at creation, so it names a row index rather than a row object, and a tap opens whatever
    * row holds that index at the time.
    */
   final int position;

   SectionFirstAppClickListener(BoardAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.adapter.context, AppWebViewActivity.class);
      intent.putExtra("EXTRAS_APP_CONFIG", false);
      intent.putExtra("EXTRAS_APP_TITLE", this.adapter.boards[this.position].board.get(0).label);
      // Example: nodeUid 42 gives "<senseboardUrl>?mobile=1&nodeUid=42". The edit URL uses
      // configUrl the same way.
      intent.putExtra("EXTRAS_APP_URL", this.adapter.boards[this.position].board.get(0).senseboardUrl + "?mobile=1&nodeUid=" + this.adapter.boards[this.position].board.get(0).nodeUid);
      intent.putExtra("EXTRAS_APP_EDIT_URL", this.adapter.boards[this.position].board.get(0).configUrl + "?mobile=1&nodeUid=" + this.adapter.boards[this.position].board.get(0).nodeUid);
      this.adapter.context.startActivity(intent);
   }
}
