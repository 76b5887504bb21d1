// Stand-in for the SlidingMenu library (not served by any registry): only what the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Listener of the menu's state: 0 opened, 2 closed.
 */
interface c {
    void a(int state);
}
