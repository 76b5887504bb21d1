// Stand-in for the SlidingMenu library (not served by any registry): only what the app calls.
// A plain overlay: the behind view is shown over the content's left side while the menu is open.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_FULLSCREEN = 1;

    /** Called when the menu has opened. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Called when the menu has closed. */
    public interface OnCloseListener {
        void onClose();
    }

    /** Listeners of the states that MenuPageChangeListener reads: 0, 2 and 1. */
    OnOpenListener openListener;
    OnOpenListener secondaryOpenListener;
    OnCloseListener closeListener;

    private final OnPageChangeListener stateListener = new MenuPageChangeListener(this);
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

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    /** Touch sliding is not simulated; the menu opens and closes through toggle(). */
    public void setSlidingEnabled(boolean enabled) {
    }

    /**
     * Shadow, fade and touch mode are ignored here, unlike the library, which draws them and
     * limits where a swipe opens the menu.
     */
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
    public void toggle() {
        // Opens or closes at once with no slide, unlike the library's animated toggle.
        boolean open = !isMenuShowing();
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        setVisibility(open ? VISIBLE : GONE);
        stateListener.onPageSelected(open ? 0 : 1);
    }
}
