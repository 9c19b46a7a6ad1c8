/*
 * Shows a list of NotificationResult items in a recycled row layout. The list is public and starts
 * empty; callers fill it directly and, as with any BaseAdapter, must call notifyDataSetChanged for
 * the list view to notice. getView reuses a row through the holder stored as its tag, sets the
 * click container's tag to the current position and attaches a NotificationClickListener that
 * reads that tag back. Every field is written on each bind, with empty text for nulls, so a
 * recycled row never shows the previous item's values.
 */
package sen.se.renlavia.backend.boards;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.renlavia.R;
import sen.se.renlavia.backend.models.NotificationResult;

public final class NotificationsAdapter extends BaseAdapter {

	/* *********************************
     * FIELDS
     * ********************************* */
	final Context context;
    /**
     * The reference is final but the list is mutable and shared with NotificationClickListener,
     * which indexes it by row position.
     */
    public final List<NotificationResult> notifications;
    @SuppressWarnings("unused")
    private final String tag = "NotificationsAdapter";

     
	public NotificationsAdapter(Context context) {
		this.context = context;
		notifications = new ArrayList<>();
	}
	
	/* *********************************
     * IMPL
     * ********************************* */
	@Override
	public final int getCount() {
		return notifications.size();
	}

	@Override
	public final Object getItem(int position) {
		return notifications.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, final ViewGroup parent) {
        // Recycle view
        NotificationViewHolder vh;
        if (convertView == null) {
            // Inflating with a null root means the layout_ attributes on the row's root element do
            // not get a parent to apply to.
            convertView = LayoutInflater.from(context).inflate(R.layout.element_listview_notifications, null);
            // Facilitate view recycling
            vh = new NotificationViewHolder();
            vh.layout = (LinearLayout) convertView.findViewById(R.id.linearLayoutNotification);
            vh.mainText = (TextView) convertView.findViewById(R.id.textViewMainText);
            vh.date = (TextView) convertView.findViewById(R.id.textViewDate);
            vh.resourceLabel = (TextView) convertView.findViewById(R.id.textViewResourceLabel);
            vh.label = (TextView) convertView.findViewById(R.id.textViewLabel);
            vh.colorView = convertView.findViewById(R.id.viewColor);
            // The holder is stored as the row's tag so the else branch can recover it when the
            // list view passes the row back.
            convertView.setTag(vh);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews
        	vh = (NotificationViewHolder) convertView.getTag();
        }

        // Set on click listener
        vh.layout.setTag(position);
        // A new listener is created on every bind; it finds its item through the layout's tag
        // rather than holding the position itself.
        vh.layout.setOnClickListener(new NotificationClickListener(this));
        
        // Assign values to elements
        if (notifications.get(position).resourceLabel != null) {
        	// Uppercased with the device's default locale.
        	vh.resourceLabel.setText(notifications.get(position).resourceLabel.toUpperCase());
        } else {
        	// Cleared explicitly so a recycled row does not keep the previous notification's text.
        	vh.resourceLabel.setText("");
        }

         if (notifications.get(position).label != null) {
            vh.label.setText(notifications.get(position).label);
         } else {
        	 vh.label.setText("");
         }

         if (notifications.get(position).payload != null) {
             vh.mainText.setText(notifications.get(position).payload);
         } else {
        	 vh.mainText.setText("");
         }

         if (notifications.get(position).since != null) {
             vh.date.setText(notifications.get(position).since);
         } else {
        	 vh.date.setText("");
         }

        if (notifications.get(position).levelColor != null) {
            // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a colour name, and
            // throws IllegalArgumentException for anything else.
            vh.colorView.setBackgroundColor(Color.parseColor(notifications.get(position).levelColor));
        } else {
            // Without a level colour, the strip falls back to the placeholder colour resource
            // instead of keeping a recycled row's colour.
            vh.colorView.setBackgroundResource(R.color.image_placeholder);
        }
         
        return convertView;
    }
}
