/*
 * Splash screen that shows its layout and, each time it resumes, schedules SplashTimerTask to move
 * on to the board or login screen after 1500 ms.
 */
package sen.se.renlavia.ui.splashscreen;

import android.os.Bundle;

import java.util.Timer;

import app.renlavia.BaseActivity;
import app.renlavia.R;

import utils.DeviceUtils;

/**
 * Activité de l'écran de Splash.
 *
 */
public class SplashscreenActivity extends BaseActivity {

    private Timer timer;

    // ------------------------------
    // Overrided methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splashscreen);

        DeviceUtils.applyNavigationBarMargin(getResources(), findViewById(R.id.splashscreenContent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancelling any earlier timer first stops two tasks from both firing and starting two
        // activities.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("splash_timer");
        timer.schedule(new SplashTimerTask(this), 1500);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stopping before the delay ends cancels the pending task, so nothing navigates while the
        // screen is hidden; the next onResume starts a fresh 1500 ms wait.
        if (timer != null) {
            timer.cancel();
        }
        super.onStop();
    }
}
