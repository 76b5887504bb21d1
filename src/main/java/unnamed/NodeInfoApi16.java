/*
 * Forwards the movement-granularity, visible-to-user and accessibility-focus calls straight to
 * AccessibilityNodeInfo, taking the node as an Object and casting it. Everything else comes from
 * NodeInfoApi14.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Each info argument must be an AccessibilityNodeInfo, or the cast throws ClassCastException.
 * These methods exist on that class from API level 16.
 */
class NodeInfoApi16 extends NodeInfoApi14 {
    @Override
    public final void setMovementGranularities(Object info, int granularities) {
        ((AccessibilityNodeInfo) info).setMovementGranularities(granularities);
    }

    @Override
    public final void setVisibleToUser(Object info, boolean visible) {
        ((AccessibilityNodeInfo) info).setVisibleToUser(visible);
    }

    @Override
    public final void setAccessibilityFocused(Object info, boolean focused) {
        ((AccessibilityNodeInfo) info).setAccessibilityFocused(focused);
    }

    @Override
    public final int getMovementGranularities(Object info) {
        return ((AccessibilityNodeInfo) info).getMovementGranularities();
    }

    @Override
    public final boolean isVisibleToUser(Object info) {
        return ((AccessibilityNodeInfo) info).isVisibleToUser();
    }

    @Override
    public final boolean isAccessibilityFocused(Object info) {
        return ((AccessibilityNodeInfo) info).isAccessibilityFocused();
    }
}
