// Stand-in for the SlidingMenu library (not served by any registry): only what the app calls.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
    private SlidingMenu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menu = new SlidingMenu(this);
    }

    public SlidingMenu getSlidingMenu() {
        return menu;
    }

    /** Sets the behind view and puts the menu over the content set before. */
    public void setBehindContentView(int layoutResId) {
        menu.setBehind(getLayoutInflater().inflate(layoutResId, null));
        if (menu.getParent() == null) {
            addContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
