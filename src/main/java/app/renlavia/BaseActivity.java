package app.renlavia;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.slidingmenu.lib.SlidingMenu;

import sen.se.renlavia.backend.boards.FadeInDisplayer;
import sen.se.renlavia.ui.splashscreen.SplashscreenActivity;

/**
 * Activité de base, avec barre d'éléments graphiques.
 * 
 */
public class BaseActivity extends com.slidingmenu.lib.app.SlidingFragmentActivity {
	
    /**
     * Affichage des notifications.
     */
    private void showAppMessage(final Intent intent) {
        // The splash screen never shows the message, and an intent without extras has nothing to
        // show.
        if (this instanceof SplashscreenActivity || intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Si un message doit être affiché
        if (extras.containsKey("EXTRAS_APP_MESSAGE") && !extras.containsKey("displayed")) {    
            // On n'affiche le message qu'une fois
            extras.putBoolean("displayed", true);
            // Writing the marker back into the intent makes later calls with the same intent, such
            // as onResume, skip the dialog.
            intent.putExtras(extras);
            // On affiche une alerte avec un bouton oui ("ok") et un bouton non ("cancel")
            // Si "oui", alors on va sur le site web de l'application
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setMessage(extras.getString("EXTRAS_APP_MESSAGE"));
            // The positive button forwards every extra, including the marker, to the web view.
            builder.setPositiveButton(R.string.ok, new OpenWebAppDialogListener(this, extras))
                        .setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
            builder.setCancelable(true).create().show();
        }
    }
    
    /**
     * Installe la vue personnalisée de l'action bar.
     */
    public final ActionBar inflateActionBarLayout(int layoutResId) {
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null && actionBar.getDisplayOptions() != ActionBar.DISPLAY_SHOW_CUSTOM) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        // The layout is applied only while getCustomView() returns null, so repeated calls reuse
        // the view already set.
        if (actionBar != null && actionBar.getCustomView() == null) {
            actionBar.setCustomView(layoutResId);
        }
        return actionBar;
    }

    /**
     * Défini le texte de l'action bar.
     */
    public final void setActionBarTitle(String title) {
        TextView titleTextView = (TextView) inflateActionBarLayout(R.layout.action_bar_app).getCustomView().findViewById(R.id.textViewTitle);
        // The title is parsed as HTML: tags are rendered and entities such as &amp; are decoded.
        titleTextView.setText(Html.fromHtml(title));
        // View.setBackground exists only from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            inflateActionBarLayout(R.layout.action_bar_app).getCustomView().findViewById(R.id.imageButtonLeft)
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_reglages));
        } else {
            inflateActionBarLayout(R.layout.action_bar_app).getCustomView().findViewById(R.id.imageButtonLeft)
                    .setBackground(getResources().getDrawable(R.drawable.ic_reglages));
        }
        inflateActionBarLayout(R.layout.action_bar_app)
                .getCustomView().findViewById(R.id.imageButtonLeft)
                .setOnClickListener(new OpenBoardClickListener(this));
        inflateActionBarLayout(R.layout.action_bar_app)
                .getCustomView().findViewById(R.id.imageButtonRight)
                .setOnClickListener(new ExitClickListener(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        attachSlidingMenu();
        
        // SlidingMenu
        mHelper.mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        
        // Flurry
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        // Portrait mode for smartphones, landscape mode for tablets
        if (getResources().getBoolean(R.bool.is_tablet)) {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // Initialisation du Image Loader API
        // Affichage Universal Image Loader
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                // RGB_565 stores 2 bytes per pixel instead of 4, halving the memory of cached bitmaps.
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInDisplayer(this))
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .threadPoolSize(2)
                .build();
        ImageLoader.getInstance().init(configuration);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An activity already running receives the push intent here, so the message shows without
        // a restart.
        showAppMessage(intent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Covers the first launch and returns from other screens; the marker keeps the dialog from
        // repeating.
        showAppMessage(getIntent());
    }
    
}
