/*
 * Reveals the login screen's fade layout once the fade animation, which LoginActivity starts on it
 * in onResume, has finished; the start and repeat callbacks do nothing.
 */
package sen.se.renlavia.ui.login;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class FadeEndListener implements AnimationListener {

    final LoginActivity activity;

    FadeEndListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.getFadeLayout().setVisibility(View.VISIBLE);
    }
}
