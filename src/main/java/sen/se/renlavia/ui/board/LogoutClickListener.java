/*
 * On a click, shows a spinner dialog that cannot be dismissed and starts LogoutTask. The dialog is
 * handed to the task, which closes it once the requests finish.
 */
package sen.se.renlavia.ui.board;

import android.app.ProgressDialog;
import android.view.View;

import app.renlavia.R;

final class LogoutClickListener implements View.OnClickListener {
  final LeftMenuFragment fragment;

  LogoutClickListener(LeftMenuFragment leftMenuFragment) {
    this.fragment = leftMenuFragment;
  }

  @Override
  public void onClick(final View view) {
    ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage(fragment.getActivity().getString(R.string.popup_info_wait));
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();

    new LogoutTask(this, progressDialog).execute();
  }
}
