/*
 * Click handler for the left menu's Help entry: it opens AppWebViewActivity in normal mode on the
 * backend's /help/ page, titled with the Help string.
 */
package sen.se.renlavia.ui.board;

import android.content.Intent;
import android.view.View;

import app.renlavia.R;
import sen.se.renlavia.ui.appwebview.AppWebViewActivity;

import utils.UserPrefs;

/**
 * Help click listener
 */
final class HelpClickListener implements View.OnClickListener {

    final LeftMenuFragment fragment;
    final View view;

    HelpClickListener(LeftMenuFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override public final void onClick(View v) {
        Intent intent = new Intent(view.getContext(), AppWebViewActivity.class);
        intent.putExtra("EXTRAS_APP_CONFIG", false);
        intent.putExtra("EXTRAS_APP_TITLE", view.getContext().getString(R.string.board_left_menu_help));
        intent.putExtra("EXTRAS_APP_URL", UserPrefs.getBackendUrl(view.getContext()) + "/help/");
        // An empty edit URL makes AppWebViewActivity hide its left button and skip saving
        // PREF_LAST_URL.
        intent.putExtra("EXTRAS_APP_EDIT_URL", "");
        fragment.startActivity(intent);
    }

}
