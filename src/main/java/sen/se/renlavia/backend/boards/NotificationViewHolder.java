/*
 * Holds the child views of one notification row so a recycled row can be rebound without repeated
 * findViewById calls.
 */
package sen.se.renlavia.backend.boards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class NotificationViewHolder {
	/* *********************************
     * FIELDS
     * ********************************* */
	TextView label;
    TextView mainText;
    TextView date;
    TextView resourceLabel; 
    View colorView;
    /**
     * The clickable row container; it carries the row position as its tag for
     * NotificationClickListener.
     */
    LinearLayout layout;

}
