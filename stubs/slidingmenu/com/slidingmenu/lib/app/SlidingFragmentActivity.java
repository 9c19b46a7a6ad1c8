// Stand-in for the sliding menu library's activity base: the activity's content goes into a
// SlidingMenu that c() puts in the window.
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends AppCompatActivity {

    public SlidingActivityHelper a;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = new SlidingActivityHelper();
        a.b = new SlidingMenu(this);
    }

    /** Puts the sliding menu in the window. */
    public void c() {
        super.setContentView(a.b);
    }

    @Override
    public void setContentView(int layoutResID) {
        a.b.setContent(getLayoutInflater().inflate(layoutResID, a.b, false));
    }
}
