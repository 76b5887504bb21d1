/*
 * Holds an accessibility provider object created by a version-specific factory, which is chosen
 * once when the class loads. The no-argument constructor passes this holder to that factory, while
 * the other constructor wraps an existing object. The static hooks return null or false.
 */
package unnamed;

import android.os.Build;

import java.util.List;

public final class NodeProviderHolder {
    private static NodeProviderImpl impl = null;
    private final Object provider;

    // Pick the provider implementation for the running API level.
    static {
        if (Build.VERSION.SDK_INT >= 19) {
            impl = new ProviderApi19();
        } else if (Build.VERSION.SDK_INT >= 16) {
            impl = new ProviderApi16();
        } else {
            impl = new ProviderBase();
        }
    }

    public NodeProviderHolder() {
        // The holder is handed out before provider is assigned, so getProvider returns null while
        // createProvider runs.
        this.provider = impl.createProvider(this);
    }

    public NodeProviderHolder(Object provider) {
        this.provider = provider;
    }

    public static NodeInfoWrapper createNodeInfo() {
        return null;
    }

    public static List findNodesByText() {
        return null;
    }

    public static boolean performAction() {
        return false;
    }

    public final Object getProvider() {
        return this.provider;
    }
}
