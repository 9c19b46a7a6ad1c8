/*
 * Binds an array of SectionBoardAndBoard entries to list rows. The layout is chosen by whether the
 * is_tablet boolean resource is set and whether the entry is a section. For each app it shows, it
 * fills the title and subtitle text, loads the app image through the shared ImageLoader with an
 * ImageAlphaListener that dims paused apps, and attaches click and long-click listeners fixed to
 * one app slot. Those listeners hold the adapter and the row position captured at bind time, and
 * read adapter.boards again when pressed. A long press leads to showPauseDialog, whose confirm
 * button passes the same coordinates on to PauseToggleClickListener.
 */
package sen.se.renlavia.backend.boards;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.renlavia.R;
import sen.se.renlavia.backend.models.SectionBoardAndBoard;

public final class BoardAdapter extends BaseAdapter {
	
	/**
	 * Process-wide Universal Image Loader singleton; the library requires it to be initialised
	 * with a configuration before displayImage is called.
	 */
	private ImageLoader imageLoader;
    /**
     * Package-private so the click listeners and PauseToggleTask in this package can reach
     * boards[position].board.get(index) directly; entries and their board lists may be null, and
     * getView handles that.
     */
    SectionBoardAndBoard[] boards;
    final Context context;

    /**
     * Keeps the caller's array reference as is, so later changes to its elements, such as
     * PauseToggleTask writing isPaused, show up the next time getView binds that row.
     */
    public BoardAdapter(Context context, SectionBoardAndBoard[] sectionBoardAndBoard) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        boards = sectionBoardAndBoard;
    }

    // Shows the pause dialog for the app at the given index of a board
    static void showPauseDialog(BoardAdapter adapter, View view, int position, int index) {
        // Everything is read from the adapter at call time: the title is the app's label and the
        // message depends on the app's isPaused flag as it stands before any toggle.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setTitle(adapter.boards[position].board.get(index).label);

            // A paused app gets the "on" message string and an active one gets the "off" string.
            if (adapter.boards[position].board.get(index).isPaused) {
                builder.setMessage(adapter.context.getString(R.string.board_apps_pause_message_on));
            } else {
                builder.setMessage(adapter.context.getString(R.string.board_apps_pause_message_off));
            }

            // The confirm button passes the same adapter, view, position and index to
            // PauseToggleClickListener, so the press that opened the dialog decides which app and
            // which image view are affected.
            builder.setPositiveButton(R.string.ok, new PauseToggleClickListener(adapter, view, position, index));
            builder.setNegativeButton(R.string.cancel, new NoOpDialogClickListener(adapter));
            builder.create().show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    void onBoardLongPress(View view, int position, int index) {
        // Instance shortcut that passes its arguments unchanged to the static form.
        showPauseDialog(this, view, position, index);
    }

    @Override
    public final int getCount() {
        // One row per array slot, including null slots, which getView turns into empty views; the
        // array itself must be non-null.
        return boards.length;
    }

    @Override
    public final Object getItem(int position) {
        return boards[position];
    }

    @Override
    public final long getItemId(int position) {
        // Ids come from the entry's hashCode rather than from the position.
        return boards[position].hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Null entries, null app lists and empty app lists get an empty row view. Every branch
        // below depends on there being at least one app.
        if (boards[position] != null && boards[position].board != null && boards[position].board.size() > 0) {
            /**
             * BOARD FOR TABLET
             */
            if (context.getResources().getBoolean(R.bool.is_tablet)) {

                /** BOARDS-SECTIONS FOR TABLET */
                if (boards[position].isSection) {
                    // Tablet section layouts exist for one to four apps, and one is chosen by app
                    // count; a section of more than four shows its first four.
                    if (boards[position].board.size() == 1) {
                        // The convertView passed in is never reused: each branch inflates a new
                        // layout and overwrites it, so every bind costs a full inflation.
                        convertView = LayoutInflater.from(context).inflate(R.layout.board_tablet_element_image_section1, parent, false);
                    } else if (boards[position].board.size() == 2) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.board_tablet_element_image_section2, parent, false);
                    } else if (boards[position].board.size() == 3) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.board_tablet_element_image_section3, parent, false);
                    } else if (boards[position].board.size() >= 4) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.board_tablet_element_image_section4, parent, false);
                    }

                    // The outer check guarantees at least one app, so the first slot is filled for
                    // every tablet section.
                    if (boards[position].board.size() > 0) {
                        ImageView ivOne = (ImageView) convertView.findViewById(R.id.imageViewAppOne);
                        TextView tvOneTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titreOne);
                        TextView tvOneSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitreOne);
                        // Section rows show the app's senseboardTitle and senseboardSubtitle
                        // parsed as HTML, whereas board rows show the uppercased label above the
                        // title.
                        tvOneTitre.setText(Html.fromHtml(boards[position].board.get(0).senseboardTitle));
                        tvOneSousTitre.setText(Html.fromHtml(boards[position].board.get(0).senseboardSubtitle));
                        // Each slot gets its own listener class with the app index fixed inside
                        // it, here 0; only the row position is passed in.
                        ivOne.setOnClickListener(new SectionFirstAppClickListener(this, position));
                        ivOne.setOnLongClickListener(new SectionFirstAppLongClickListener(this, position));

                        String imageUrl = boards[position].board.get(0).senseboardImg;
                        // Paused apps are drawn at alpha 125 of 255, about half opacity, and
                        // active ones fully opaque; ImageAlphaListener applies the value only
                        // after the image finishes loading.
                        int alpha = boards[position].board.get(0).isPaused ? 125 : 255;
                        imageLoader.displayImage(imageUrl, ivOne, new ImageAlphaListener(alpha));

                    }
                    // Slots two to four are filled only when that many apps exist; a section of
                    // six apps uses the four-slot layout, and its fifth and sixth apps are not
                    // shown.
                    if (boards[position].board.size() >= 2) {
                        ImageView ivTwo = (ImageView) convertView.findViewById(R.id.imageViewAppTwo);
                        TextView tvTwoTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titreTwo);
                        TextView tvTwoSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitreTwo);
                        tvTwoTitre.setText(Html.fromHtml(boards[position].board.get(1).senseboardTitle));
                        tvTwoSousTitre.setText(Html.fromHtml(boards[position].board.get(1).senseboardSubtitle));
                        ivTwo.setOnClickListener(new SectionSecondAppClickListener(this, position));
                        ivTwo.setOnLongClickListener(new SectionSecondAppLongClickListener(this, position));

                        String imageUrl = boards[position].board.get(1).senseboardImg;
                        int alpha = boards[position].board.get(1).isPaused ? 125 : 255;
                        imageLoader.displayImage(imageUrl, ivTwo, new ImageAlphaListener(alpha));
                    }
                    if (boards[position].board.size() >= 3) {
                        ImageView ivThree = (ImageView) convertView.findViewById(R.id.imageViewAppThree);
                        TextView tvThreeTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titreThree);
                        TextView tvThreeSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitreThree);
                        tvThreeTitre.setText(Html.fromHtml(boards[position].board.get(2).senseboardTitle));
                        tvThreeSousTitre.setText(Html.fromHtml(boards[position].board.get(2).senseboardSubtitle));
                        ivThree.setOnClickListener(new SectionThirdAppClickListener(this, position));
                        ivThree.setOnLongClickListener(new SectionThirdAppLongClickListener(this, position));

                        String imageUrl = boards[position].board.get(2).senseboardImg;
                        int alpha = boards[position].board.get(2).isPaused ? 125 : 255;
                        imageLoader.displayImage(imageUrl, ivThree, new ImageAlphaListener(alpha));
                    }
                    // This slot's click listener reads board.get(3), and this size check keeps
                    // that index in range.
                    if (boards[position].board.size() >= 4) {
                        ImageView ivFour = (ImageView) convertView.findViewById(R.id.imageViewAppFour);
                        TextView tvFourTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titreFour);
                        TextView tvFourSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitreFour);
                        tvFourTitre.setText(Html.fromHtml(boards[position].board.get(3).senseboardTitle));
                        tvFourSousTitre.setText(Html.fromHtml(boards[position].board.get(3).senseboardSubtitle));
                        ivFour.setOnClickListener(new SectionFourthAppClickListener(this, position));
                        ivFour.setOnLongClickListener(new SectionFourthAppLongClickListener(this, position));

                        String imageUrl = boards[position].board.get(3).senseboardImg;
                        int alpha = boards[position].board.get(3).isPaused ? 125 : 255;
                        imageLoader.displayImage(imageUrl, ivFour, new ImageAlphaListener(alpha));
                    }

                    /** BOARDS FOR TABLET */
                } else {
                    // Board rows always use the five-slot layout; slots past the app count are set
                    // to INVISIBLE, which keeps their space so the filled slots stay in place.
                    convertView = LayoutInflater.from(context).inflate(R.layout.board_tablet_element_image_board, parent, false);

                    if (boards[position].board.size() > 0) {
                        ImageView ivOne = (ImageView) convertView.findViewById(R.id.imageViewAppOne);
                        TextView tvOneTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titreOne);
                        TextView tvOneSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitreOne);
                        // toUpperCase uses the device's default locale.
                        tvOneTitre.setText(boards[position].board.get(0).label.toUpperCase());
                        tvOneSousTitre.setText(Html.fromHtml(boards[position].board.get(0).senseboardTitle));
                        ivOne.setOnClickListener(new BoardFirstAppClickListener(this, position));
                        ivOne.setOnLongClickListener(new BoardFirstAppLongClickListener(this, position));

                        String imageUrl = boards[position].board.get(0).senseboardImg;
                        int alpha = boards[position].board.get(0).isPaused ? 125 : 255;
                        imageLoader.displayImage(imageUrl, ivOne, new ImageAlphaListener(alpha));
                        
                    } else {
                        convertView.findViewById(R.id.frameLayoutOne).setVisibility(View.INVISIBLE);
                    }
                    if (boards[position].board.size() >= 2) {
                        ImageView ivTwo = (ImageView) convertView.findViewById(R.id.imageViewAppTwo);
                        TextView tvTwoTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titreTwo);
                        TextView tvTwoSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitreTwo);
                        tvTwoTitre.setText(boards[position].board.get(1).label.toUpperCase());
                        tvTwoSousTitre.setText(Html.fromHtml(boards[position].board.get(1).senseboardTitle));
                        ivTwo.setOnClickListener(new BoardSecondAppClickListener(this, position));
                        ivTwo.setOnLongClickListener(new BoardSecondAppLongClickListener(this, position));

                        String imageUrl = boards[position].board.get(1).senseboardImg;
                        int alpha = boards[position].board.get(1).isPaused ? 125 : 255;
                        imageLoader.displayImage(imageUrl, ivTwo, new ImageAlphaListener(alpha));
                    } else {
                        convertView.findViewById(R.id.frameLayoutTwo).setVisibility(View.INVISIBLE);
                    }
                    if (boards[position].board.size() >= 3) {
                        ImageView ivThree = (ImageView) convertView.findViewById(R.id.imageViewAppThree);
                        TextView tvThreeTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titreThree);
                        TextView tvThreeSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitreThree);
                        tvThreeTitre.setText(boards[position].board.get(2).label.toUpperCase());
                        tvThreeSousTitre.setText(Html.fromHtml(boards[position].board.get(2).senseboardTitle));
                        ivThree.setOnClickListener(new BoardThirdAppClickListener(this, position));
                        ivThree.setOnLongClickListener(new BoardThirdAppLongClickListener(this, position));

                        String imageUrl = boards[position].board.get(2).senseboardImg;
                        int alpha = boards[position].board.get(2).isPaused ? 125 : 255;
                        imageLoader.displayImage(imageUrl, ivThree, new ImageAlphaListener(alpha));
                    } else {
                        convertView.findViewById(R.id.frameLayoutThree).setVisibility(View.INVISIBLE);
                    }
                    if (boards[position].board.size() >= 4) {
                        ImageView ivFour = (ImageView) convertView.findViewById(R.id.imageViewAppFour);
                        TextView tvFourTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titreFour);
                        TextView tvFourSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitreFour);
                        tvFourTitre.setText(boards[position].board.get(3).label.toUpperCase());
                        tvFourSousTitre.setText(Html.fromHtml(boards[position].board.get(3).senseboardTitle));
                        ivFour.setOnClickListener(new BoardFourthAppClickListener(this, position));
                        ivFour.setOnLongClickListener(new BoardFourthAppLongClickListener(this, position));

                        String imageUrl = boards[position].board.get(3).senseboardImg;
                        int alpha = boards[position].board.get(3).isPaused ? 125 : 255;
                        imageLoader.displayImage(imageUrl, ivFour, new ImageAlphaListener(alpha));
                    } else {
                        convertView.findViewById(R.id.frameLayoutFour).setVisibility(View.INVISIBLE);
                    }
                    // Example: a board of three apps fills slots one to three and hides four and
                    // five; a board of seven apps shows only its first five.
                    if (boards[position].board.size() >= 5) {
                        ImageView ivFive = (ImageView) convertView.findViewById(R.id.imageViewAppFive);
                        TextView tvFiveTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titreFive);
                        TextView tvFiveSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitreFive);
                        tvFiveTitre.setText(boards[position].board.get(4).label.toUpperCase());
                        tvFiveSousTitre.setText(Html.fromHtml(boards[position].board.get(4).senseboardTitle));
                        ivFive.setOnClickListener(new BoardFifthAppClickListener(this, position));
                        ivFive.setOnLongClickListener(new BoardFifthAppLongClickListener(this, position));

                        String imageUrl = boards[position].board.get(4).senseboardImg;
                        int alpha = boards[position].board.get(4).isPaused ? 125 : 255;
                        imageLoader.displayImage(imageUrl, ivFive, new ImageAlphaListener(alpha));
                    } else {
                        convertView.findViewById(R.id.frameLayoutFive).setVisibility(View.INVISIBLE);
                    }
                }
                /**
                 * BOARD FOR PHONE
                 */
            } else {
                /** BOARDS-SECTIONS FOR PHONE */
                if (boards[position].isSection) {
                    // Phone sections have a single slot and show only the first app, whatever the
                    // section's size.
                    convertView = LayoutInflater.from(context).inflate(R.layout.board_phone_element_image_section, parent, false);

                    ImageView ivOne = (ImageView) convertView.findViewById(R.id.imageViewApp);
                    TextView tvOneTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titre);
                    TextView tvOneSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitre);
                    tvOneTitre.setText(Html.fromHtml(boards[position].board.get(0).senseboardTitle));
                    tvOneSousTitre.setText(Html.fromHtml(boards[position].board.get(0).senseboardSubtitle));
                    ivOne.setOnClickListener(new PhoneSectionAppClickListener(this, position));
                    ivOne.setOnLongClickListener(new PhoneSectionAppLongClickListener(this, position));

                    String imageUrl = boards[position].board.get(0).senseboardImg;
                    int alpha = boards[position].board.get(0).isPaused ? 125 : 255;
                    imageLoader.displayImage(imageUrl, ivOne, new ImageAlphaListener(alpha));

                    /** BOARDS FOR PHONE */
                } else {
                    // Phone boards have two slots; the first is filled without a check because the
                    // outer condition guarantees one app.
                    convertView = LayoutInflater.from(context).inflate(R.layout.board_phone_element_image_board, parent, false);

                    ImageView ivOne = (ImageView) convertView.findViewById(R.id.imageViewAppOne);
                    TextView tvOneTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titreOne);
                    TextView tvOneSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitreOne);

                    tvOneTitre.setText(boards[position].board.get(0).label.toUpperCase());
                    tvOneSousTitre.setText(Html.fromHtml(boards[position].board.get(0).senseboardTitle));

                    ivOne.setOnClickListener(new PhoneBoardFirstAppClickListener(this, position));
                    ivOne.setOnLongClickListener(new PhoneBoardFirstAppLongClickListener(this, position));

                    String imageUrl = boards[position].board.get(0).senseboardImg;
                    int alpha = boards[position].board.get(0).isPaused ? 125 : 255;
                    imageLoader.displayImage(imageUrl, ivOne, new ImageAlphaListener(alpha));

                    // The second slot is filled only when the board has exactly two apps; with
                    // three or more the test fails and the second slot is hidden, so only the
                    // first app is visible.
                    if (boards[position].board.size() == 2) {
                        ImageView ivTwo = (ImageView) convertView.findViewById(R.id.imageViewAppTwo);
                        TextView tvTwoTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_titreTwo);
                        TextView tvTwoSousTitre = (TextView) convertView.findViewById(R.id.element_image_board_label_soustitreTwo);
                        tvTwoTitre.setText(boards[position].board.get(1).label.toUpperCase());
                        tvTwoSousTitre.setText(Html.fromHtml(boards[position].board.get(1).senseboardTitle));
                        ivTwo.setOnClickListener(new PhoneBoardSecondAppClickListener(this, position));
                        ivTwo.setOnLongClickListener(new PhoneBoardSecondAppLongClickListener(this, position));

                        // Reuses the first slot's imageUrl and alpha variables for the second app.
                        imageUrl = boards[position].board.get(1).senseboardImg;
                        alpha = boards[position].board.get(1).isPaused ? 125 : 255;
                        imageLoader.displayImage(imageUrl, ivTwo, new ImageAlphaListener(alpha));
                    } else {
                        convertView.findViewById(R.id.frameLayoutTwo).setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // A bare View is used for a null entry, a null board list or an empty list, so getView
            // never returns null.
            convertView = new View(context);
        }

        return convertView;
    }
}
