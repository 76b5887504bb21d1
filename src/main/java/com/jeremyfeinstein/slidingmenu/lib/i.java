package com.jeremyfeinstein.slidingmenu.lib;

final class i implements c {
    final SlidingMenu a;

    i(SlidingMenu menu) {
        this.a = menu;
    }

    @Override
    public final void a(int state) {
        // Null listeners are skipped. Any state other than 0, 1 and 2 notifies nothing.
        if ((state == 0) && (this.a.d != null)) {
            this.a.d.a();
        } else if ((state == 1) && (this.a.f != null)) {
            this.a.f.a();
        } else if ((state == 2) && (this.a.e != null)) {
            this.a.e.a();
        }
    }
}
