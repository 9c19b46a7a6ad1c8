/*
 * Login screen that owns the view lookups and the logo tap counters its listeners use. onCreate
 * inflates the layout, loads the fade animation and wires the login button, the logo tap and long
 * press, and the two link buttons to their listeners. onResume replays the fade and prefills the
 * last saved login. Validation happens in LoginClickListener and the network call in LoginTask.
 * The hidden backend switch lives in BackendToggleListener and LogoLongClickListener, which read
 * and write logoTapCount and longPressCount directly.
 */
package sen.se.renlavia.ui.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.renlavia.BaseActivity;
import app.renlavia.R;
import utils.DeviceUtils;
import utils.UserPrefs;

/**
 * Activité de l'écran de Login
 *
 */
public class LoginActivity extends BaseActivity {

    /**
     * Package-private so the logo listeners can change them; BackendToggleListener clears both
     * once the tap count passes 12.
     */
    int logoTapCount;
    int longPressCount;

    private Animation fadeAnimation;

    /**
     * Each getter looks the view up again on every call rather than caching it, and casts it to
     * the widget type the layout is expected to hold.
     */
    final ImageView getLogoImage() {
        return (ImageView) findViewById(R.id.imageViewLogo);
    }

    final LinearLayout getFadeLayout() {
        return (LinearLayout) findViewById(R.id.LinearLayoutFade);
    }

    final EditText getLoginField() {
        return (EditText) findViewById(R.id.ediTextLogin);
    }

    final EditText getPasswordField() {
        return (EditText) findViewById(R.id.ediTextPassword);
    }

    final Button getLoginButton() {
        return (Button) findViewById(R.id.buttonLogin);
    }

    // ------------------------------
    // Overrided methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
        fadeAnimation.setAnimationListener(new FadeEndListener(this));

        // Définition de listeners sur les éléments d'interface
        this.getLoginButton().setOnClickListener(new LoginClickListener(this));
        this.getPasswordField().setTypeface(Typeface.DEFAULT);
        this.getLogoImage().setOnClickListener(new BackendToggleListener(this));
        this.getLogoImage().setOnLongClickListener(new LogoLongClickListener(this));
        this.findViewById(R.id.buttonForgot).setOnClickListener(new ForgotPasswordListener(this));
        this.findViewById(R.id.buttonSense).setOnClickListener(new SenseMotherListener(this));

        DeviceUtils.applyNavigationBarMargin(getResources(), findViewById(R.id.loginContent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getFadeLayout().startAnimation(fadeAnimation);

        // Récupération du dernier login utilisé
        if (!UserPrefs.getLogin(this).equals("")) {
            this.getLoginField().setText(UserPrefs.getLogin(this));
        }
    }
}
