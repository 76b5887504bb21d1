// Stand-in for the SlidingMenu library (not served by any registry): only what the app calls.
// A plain overlay: the behind view is shown over the content's left side while the menu is open.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_FULLSCREEN = 1;

    /** Open listener, close listener and a third for state 1, as read by i. */
    n d;
    n e;
    n f;

    private final c stateListener = new i(this);
    private final FrameLayout behind;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setClickable(true);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public final void setBehind(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setOnOpenListener(n listener) {
        d = listener;
    }

    /** Touch sliding is not simulated; the menu opens and closes through f(). */
    public void setSlidingEnabled(boolean enabled) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    /** Toggles the menu. */
    public void f() {
        boolean open = !isMenuShowing();
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        setVisibility(open ? VISIBLE : GONE);
        stateListener.a(open ? 0 : 2);
    }
}
