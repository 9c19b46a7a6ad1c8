// Stand-in for the sliding menu library's activity base: the activity's content goes into a
// SlidingMenu that c() puts in the window.
package com.slidingmenu.lib.a;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.slidingmenu.lib.SlidingMenu;

public class c extends AppCompatActivity {

    public a a;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = new a();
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
