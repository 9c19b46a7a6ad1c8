/*
 * Connects a dialog button to a new PauseToggleTask. The task gets the adapter, the view cast to
 * ImageView, and both indices packed into a two-element array.
 */
package sen.se.renlavia.backend.boards;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

/**
 * Dialog button handler that starts a PauseToggleTask for the two indices. The view must be an
 * ImageView, or the cast throws.
 */
final class PauseToggleClickListener implements DialogInterface.OnClickListener {
   final BoardAdapter adapter;
   final View imageView;
   /**
    * firstIndex becomes element 0 of that array and secondIndex becomes element 1, always in this
    * order.
    */
   final int firstIndex;
   final int secondIndex;

   PauseToggleClickListener(BoardAdapter adapter, View imageView, int firstIndex, int secondIndex) {
      this.adapter = adapter;
      this.imageView = imageView;
      this.firstIndex = firstIndex;
      this.secondIndex = secondIndex;
   }

   /**
    * which is ignored, so every button this is set on runs the task.
    */
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // A fresh task is built on every click instead of being reused.
      new PauseToggleTask(this.adapter, (ImageView)this.imageView, new int[]{this.firstIndex, this.secondIndex}).execute();
   }
}
