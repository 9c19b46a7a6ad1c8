/*
 * Records the long presses of the hidden backend switch. Each press is accepted only at a given
 * logo tap count and dims the logo further: count 6 with none recorded gives alpha 200, count 10
 * with fewer than two gives 150, and count 11 with fewer than three gives 100. A long press at any
 * other point resets both counters, restarting the sequence that BackendToggleListener completes.
 */
package sen.se.renlavia.ui.login;

import android.view.View;
import android.view.View.OnLongClickListener;

import utils.DeviceUtils;

final class LogoLongClickListener implements OnLongClickListener {

    final LoginActivity activity;

    LogoLongClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (activity.logoTapCount == 6 && activity.longPressCount == 0) {
            // Un premier long clic a été effectué, passer l'alphaMask du
            // logo à 200
            DeviceUtils.setImageAlphaCompat(activity.getLogoImage(), 200);
            activity.longPressCount++;
        } else if (activity.logoTapCount == 10 && activity.longPressCount < 2) {
            // Un second long clic a été effectué, passer l'alphaMask du
            // logo à 150
            DeviceUtils.setImageAlphaCompat(activity.getLogoImage(), 150);
            activity.longPressCount++;
        } else if (activity.logoTapCount == 11 && activity.longPressCount < 3) {
            // Un troisieme long clic a été effectué, passer l'alphaMask du
            // logo à 100
            DeviceUtils.setImageAlphaCompat(activity.getLogoImage(), 100);
            activity.longPressCount++;
        } else {
            // Reset le compteur
            activity.logoTapCount = 0;
            activity.longPressCount = 0;
        }
        // Returning false leaves the press unconsumed, so the view still delivers the ordinary
        // click, and BackendToggleListener counts it as a tap.
        return false;
    }
}
