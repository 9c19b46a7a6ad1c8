/*
 * Dialog click listener that ignores clicks while holding the board adapter it was given.
 */
package sen.se.renlavia.backend.boards;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
   final BoardAdapter adapter;

   NoOpDialogClickListener(BoardAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * Empty body, so a click on any button, whatever which holds, does nothing here.
    */
   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
