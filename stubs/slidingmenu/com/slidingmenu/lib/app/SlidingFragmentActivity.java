// Stand-in for the sliding menu library's activity base: the activity's content goes into a
// SlidingMenu that attachSlidingMenu() puts in the window.
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends AppCompatActivity {

    public SlidingActivityHelper mHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SlidingActivityHelper();
        mHelper.mSlidingMenu = new SlidingMenu(this);
    }

    /** Puts the sliding menu in the window. */
    public void attachSlidingMenu() {
        // The library attaches the menu itself after onCreate. Here setContentView only fills the
        // menu, and nothing shows until this is called.
        super.setContentView(mHelper.mSlidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        mHelper.mSlidingMenu.setContent(getLayoutInflater().inflate(layoutResID, mHelper.mSlidingMenu, false));
    }
}
