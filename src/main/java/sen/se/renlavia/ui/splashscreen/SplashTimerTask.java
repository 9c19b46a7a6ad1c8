/*
 * Runs once after the splash delay, on the Timer's own thread, and chooses the next screen:
 * BoardActivity when a saved user with a non-null token exists, otherwise LoginActivity. Finishing
 * the splash activity afterwards keeps it out of the back stack.
 */
package sen.se.renlavia.ui.splashscreen;

import android.content.Intent;

import java.util.TimerTask;

import sen.se.renlavia.ui.board.BoardActivity;
import sen.se.renlavia.ui.login.LoginActivity;

import utils.UserPrefs;

final class SplashTimerTask extends TimerTask {

    final SplashscreenActivity activity;

    SplashTimerTask(SplashscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent;
        // Si l'utilisateur a déjà effecué un login, afficher directement le tableau de bord.
        if (UserPrefs.getUser(activity) != null	&& UserPrefs.getUser(activity).token != null) {
            intent = new Intent(activity, BoardActivity.class);
        } else {
            intent = new Intent(activity, LoginActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
