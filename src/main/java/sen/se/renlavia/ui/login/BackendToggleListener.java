/*
 * Counts taps on the login logo and, once the tap and long-press sequence is complete, flips the
 * stored PREF_BACKEND value between 0 and 1 and toasts the new environment. It shares logoTapCount
 * and longPressCount with LoginActivity and LogoLongClickListener. That listener advances
 * longPressCount only at certain tap counts, while this one advances and resets the tap count.
 */
package sen.se.renlavia.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import utils.DeviceUtils;

final class BackendToggleListener implements OnClickListener {

    final LoginActivity activity;

    BackendToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Détection de la séquence  "tap 12 fois le logo avec un long clic à la
     * 6eme, 10eme et 11eme clic" qui bascule l'environnement du serveur
     */
    @Override
    public final void onClick(View v) {
        boolean isProd;
        // The check runs before the increment, so the switch fires on the click that finds 12 taps
        // and three long presses already recorded. That same click then raises the count to 13,
        // and the reset below clears everything and restores full opacity.
        if (activity.logoTapCount == 12 && activity.longPressCount == 3) {
            isProd = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .getInt("PREF_BACKEND", 0) == 0;

            // Changement de environnement et sauvegarde de la nouvelle config
            Context c = activity.getApplicationContext();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
            editor.putInt("PREF_BACKEND", isProd ? 1 : 0);
            // commit writes synchronously, so the read-back for the toast below already sees the
            // new value.
            editor.commit();

            // Notification du changement
            String env = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .getInt("PREF_BACKEND", 0) == 0 ? "Production" : "Preproduction";
            Toast.makeText(activity.getApplicationContext(), env + " environment", Toast.LENGTH_LONG).show();
        }

        // Un clic a été effectué, incrémenter le compteur de clics ; au-delà de 12,
        // rétablir l'alpha du logo et remettre les compteurs à zéro
        activity.logoTapCount++;
        if (activity.logoTapCount > 12) {
            DeviceUtils.setImageAlphaCompat(activity.getLogoImage(), 255);
            activity.logoTapCount = 0;
            activity.longPressCount = 0;
        }
    }
}
