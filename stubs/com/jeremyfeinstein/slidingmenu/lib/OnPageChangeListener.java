// Stand-in for the SlidingMenu library (not served by any registry): only what the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Listener of the menu's state: 0 opened, 1 closed, 2 the secondary menu opened.
 */
interface OnPageChangeListener {
    void onPageSelected(int state);
}
