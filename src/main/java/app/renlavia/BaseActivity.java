package app.renlavia;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.widget.TextView;

import com.a.a.b.a_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.flurry.android.FlurryAgent;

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
    public final ActionBar inflateActionBarLayout(int titleResId) {
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null && actionBar.getDisplayOptions() != ActionBar.DISPLAY_SHOW_CUSTOM) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        // The layout is applied only while getCustomView() returns null, so repeated calls reuse the view
        // already set.
        if (actionBar != null && actionBar.getCustomView() == null) {
            actionBar.setCustomView(titleResId);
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
        if (android.os.Build.VERSION.SDK_INT < 16) {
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
        mHelper.mSlidingMenu.setTouchModeAbove(com.slidingmenu.lib.SlidingMenu.TOUCHMODE_NONE);
        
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
        e_2 options = new e_2();
        options.h = true;
        options.i = true;
        // RGB_565 stores 2 bytes per pixel instead of 4, halving the memory of cached bitmaps.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        } else {
            options.k.inPreferredConfig = config;
            options.j = com.a.a.b.a.e.e;
            options.q = new FadeInDisplayer(this);
            f_2 imageLoader = f_2.a();            
            com.a.a.b.i config1 = new com.a.a.b.i(this);
            config1.s = options.a();
            if (config1.c != null || config1.d != null) {
                com.a.a.c.e.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls "
                        + "can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            config1.g = 2;
            if (config1.c == null) {
                config1.c = a_2.a(config1.g, config1.h_2, config1.j);
            } else {
                config1.e = true;
            }
            if (config1.d == null) {
                config1.d = a_2.a(config1.g, config1.h_2, config1.j);
            } else {
                config1.f = true;
            }
            if (config1.o == null) {
                if (config1.p == null) {
                    config1.p = new com.a.a.a.a.b.b();
                }
                config1.o = a_2.a(config1.b, config1.p,
                        config1.l, config1.m);
            }
            if (config1.n == null) {
                Context context = config1.b;
                int maxMemoryCacheSize = config1.k;
		        // Zero means no size was configured, so the size is derived from the heap limit.
		        if (maxMemoryCacheSize == 0) {
		            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		            int memoryClass = am.getMemoryClass();
		            // The large limit applies only when the manifest asks for largeHeap and API
		            // 11+ provides getLargeMemoryClass.
		            boolean largeHeap = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		                && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0);
		            if (largeHeap) {
		                memoryClass = am.getLargeMemoryClass();
		            }
		            // One eighth of the heap limit: a memory class of 64 gives 1024 * 1024 * 64 /
		            // 8 = 8388608 bytes.
		            int memoryCacheSize = 1024 * 1024 * memoryClass / 8;
		            maxMemoryCacheSize = memoryCacheSize;
		        }
            	config1.n = new com.a.a.a.b.a.b(maxMemoryCacheSize);
            }
            if (config1.i) {
                config1.n = new com.a.a.a.b.a.a(config1.n, new com.a.a.c.g());
            }
            if (config1.q == null) {
                Context context = config1.b;
                config1.q = new com.a.a.b.d.a(context);
            }
            if (config1.r == null) {
                boolean imageDownloaderFromConfig = config1.t;
                config1.r = new com.a.a.b.b.a(imageDownloaderFromConfig);
            }
            if (config1.s == null) {
                config1.s = new e_2().a();
            }
            g_2 configuration = new g_2(config1, (byte) 0);
            imageLoader.a(configuration);
        }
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
