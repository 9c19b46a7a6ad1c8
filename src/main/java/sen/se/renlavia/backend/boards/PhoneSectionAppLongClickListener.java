/*
 * Long-press handler for a phone section tile. It only records the row and the tile, and
 * BoardAdapter.onBoardLongPress decides what the press does.
 */
package sen.se.renlavia.backend.boards;

import android.view.View;

final class PhoneSectionAppLongClickListener implements View.OnLongClickListener {
   /**
    * Fixed at creation, so a row that moves is still addressed by its old index.
    */
   final BoardAdapter adapter;
   final int position;

   PhoneSectionAppLongClickListener(BoardAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final boolean onLongClick(View view) {
      // Hands slot 0 and position to the adapter.
      this.adapter.onBoardLongPress(view, this.position, 0);
      // Returning true consumes the press, so the view's normal click does not fire on release.
      return true;
   }
}
