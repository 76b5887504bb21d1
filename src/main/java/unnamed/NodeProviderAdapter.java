/*
 * Adapts the platform AccessibilityNodeProvider to a NodeProviderCallback. Each platform call is
 * forwarded to the callback's matching no-argument method, and the view id, text, action and
 * arguments are not passed on.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class NodeProviderAdapter extends AccessibilityNodeProvider {
    final NodeProviderCallback callback;

    NodeProviderAdapter(NodeProviderCallback callback) {
        this.callback = callback;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // The callback's return value is discarded, so this always returns null.
        this.callback.createNodeInfo();
        return null;
    }

    @Override
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        return this.callback.findNodesByText();
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.callback.performAction();
    }
}
