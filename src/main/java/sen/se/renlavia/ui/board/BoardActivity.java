/*
 * Main board screen with a left/right sliding menu holding LeftMenuFragment and BoardFragment, a
 * pull-to-refresh grid filled by BoardLoadTask, and a right button whose icon signals new
 * notifications. onCreate reads the stored user and starts RegistrationIntentService only when
 * Google Play services report success. It then registers BoardVisibilityReceiver for the
 * notification broadcast and runs the first BoardLoadTask; pulling the grid runs another. The
 * listener, receiver and task classes read and write the package-visible fields, so onCreate
 * assigns them before any of those can fire.
 */
package sen.se.renlavia.ui.board;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.slidingmenu.lib.SlidingMenu;

import app.renlavia.BaseActivity;
import app.renlavia.R;
import app.renlavia.ShowLeftMenuClickListener;
import app.renlavia.ShowRightMenuClickListener;
import sen.se.renlavia.backend.models.SenseUser;

import utils.DeviceUtils;
import utils.RegistrationIntentService;
import utils.UserPrefs;

public class BoardActivity extends BaseActivity {

    /**
     * Set from refreshView.getRefreshableView(); BoardLoadTask puts its adapter on it.
     */
    GridView gridView; // Init in onCreate
    PullToRefreshGridView refreshView;
    ImageButton buttonRight;
    TextView textNoApps;
    /**
     * Read from UserPrefs in onCreate; BoardLoadTask puts its token in backend URLs, and both
     * fragments receive it.
     */
    SenseUser user;

    private BoardVisibilityReceiver receiver;
    private IntentFilter intentFilter;

    /**
     * Started from onCreate when Play services are available, and again from
     * onRequestPermissionsResult when request 225 is granted.
     */
    private void startRegistrationService() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    /**
     * Gives the sliding menu its left menu, where LeftMenuFragment is put.
     */
    private void initSlidingMenu() {
        mHelper.mSlidingMenu.setMenu(R.layout.activity_board_sliding_left);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);

        // Left button listener
        inflateActionBarLayout(R.layout.action_bar_board).getCustomView().findViewById(R.id.imageButtonLeft)
                .setOnClickListener(new ShowLeftMenuClickListener(this));

        // Right button listener
        inflateActionBarLayout(R.layout.action_bar_board).getCustomView().findViewById(R.id.imageButtonRight)
                .setOnClickListener(new ShowRightMenuClickListener(this));

        // User
        user = utils.UserPrefs.getUser(this);

        // Grid view
        refreshView = (PullToRefreshGridView)findViewById(R.id.pullToRefreshGridView);

        // Right button
        buttonRight = (ImageButton)findViewById(R.id.imageButtonRight);

        // No apps text view
        textNoApps = (TextView)findViewById(R.id.textViewNoApps);

        // Start the registration service for GCM
        // Check device for Play Services APK.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean CheckGPlayServices;
        // Zero is the success code. On a recoverable error the Play services dialog is shown with
        // request code 9000; on any other error the activity finishes. Both error cases skip
        // registration, and onCreate carries on after finish().
        if (resultCode != 0) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            } else {
                finish();
            }
            CheckGPlayServices = false;
        } else {
            CheckGPlayServices = true;
        }
        if (CheckGPlayServices) {
            startRegistrationService(); // Start GCM
        }

        // Notification intent receiver
        intentFilter = new IntentFilter("sen.se.renlavia.notification");
        receiver = new BoardVisibilityReceiver(this);
        // Register
        try {
            // Registered here and unregistered in onDestroy, so it lives for the whole activity; a
            // failure is only logged.
            registerReceiver(receiver, intentFilter);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Refresh listener
        refreshView.setOnRefreshListener(new BoardRefreshListener(this));
        // Grid view from the refresh view
        gridView = refreshView.getRefreshableView();

        // Customize the menu
        SlidingMenu slidingMenu = mHelper.mSlidingMenu;
        // Menu, content view
        slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        initSlidingMenu();
        // Shadow
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        // Margin
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        // Touch
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Right
        slidingMenu.setSecondaryMenu(R.layout.activity_board_sliding_right);
        slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);

        // Is there new notifications?
        String oldDate = UserPrefs.getBadgeDate(this);
        // An empty stored badge date lights the right button. BoardMenuOpenListener switches it
        // back to the plain icon when the menu opens, and BoardVisibilityReceiver sets it on each
        // broadcast.
        if(oldDate.length() == 0) {
            buttonRight.setImageResource(R.drawable.picto_sense_river_on);
        }

        // Menu open listener
        slidingMenu.setOnOpenedListener(new BoardMenuOpenListener(this));

        // Button margin
        DeviceUtils.applyNavigationBarMargin(getResources(), findViewById(R.id.contentBoard));

        // Fragments
        getSupportFragmentManager().beginTransaction().add(R.id.menu_frame_one, LeftMenuFragment.newInstance(user)).commit();
        // Each fragment gets the user read above through its own arguments bundle.
        getSupportFragmentManager().beginTransaction().add(R.id.menu_frame_two, BoardFragment.newInstance(user)).commit();

        // Load boards
        new BoardLoadTask(this, this).execute();
    }

    @Override protected void onDestroy() {
        // Notification receiver
        try {
            // Caught because unregistering a receiver that was never registered, for example after
            // the registration above failed, throws IllegalArgumentException.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 225:
                // Only request code 225 is handled here: a grant starts registration, while a
                // denial or any other code just goes on to super.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRegistrationService(); // There is some permissions
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
