/*
 * Adds getViewIdResourceName, read from AccessibilityNodeInfo, on top of what NodeInfoApi16
 * forwards.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeInfoApi18 extends NodeInfoApi16 {
    @Override
    public final String getViewIdResourceName(Object info) {
        return ((AccessibilityNodeInfo) info).getViewIdResourceName();
    }
}
