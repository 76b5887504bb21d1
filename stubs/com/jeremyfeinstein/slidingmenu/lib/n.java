// Stand-in for the SlidingMenu library (not served by any registry): only what the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Called when the menu has opened.
 */
public interface n {
    void a();
}
