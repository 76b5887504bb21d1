/*
 * Maps the index passed to onPageSelected onto the menu's listeners: 0 fires the open listener, 1
 * the close listener, and 2 the secondary open listener. The listeners are read from the menu on
 * every call.
 */
package com.jeremyfeinstein.slidingmenu.lib;

final class MenuPageChangeListener implements OnPageChangeListener {
    final SlidingMenu menu;

    MenuPageChangeListener(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onPageSelected(int state) {
        // Null listeners are skipped. Any state other than 0, 1 and 2 notifies nothing.
        if ((state == 0) && (this.menu.openListener != null)) {
            this.menu.openListener.onOpen();
        } else if ((state == 1) && (this.menu.closeListener != null)) {
            this.menu.closeListener.onClose();
        } else if ((state == 2) && (this.menu.secondaryOpenListener != null)) {
            this.menu.secondaryOpenListener.onOpen();
        }
    }
}
