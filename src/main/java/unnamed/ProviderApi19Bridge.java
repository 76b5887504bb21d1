/*
 * Serves as the callback that ProviderApi19 gives to NodeProviderAdapterApi19, calling
 * NodeProviderHolder's static hooks the same way ProviderApi16Bridge does. The factory and holder
 * are kept in final fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ProviderApi19Bridge implements NodeProviderCallbackApi19 {
    final ProviderApi19 factory;
    final NodeProviderHolder holder;

    ProviderApi19Bridge(ProviderApi19 factory, NodeProviderHolder holder) {
        this.factory = factory;
        this.holder = holder;
    }

    /**
     * Always returns false, because NodeProviderHolder.performAction() does.
     */
    @Override
    public final boolean performAction() {
        return NodeProviderHolder.performAction();
    }

    @Override
    public final List findNodesByText() {
        NodeProviderHolder.findNodesByText();
        ArrayList infos = new ArrayList();
        int size = ((List) null).size();
        for (int i = 0; i < size; i++)
            infos.add(((NodeInfoWrapper) ((List) null).get(i)).getInfo());
        return infos;
    }

    @Override
    public final Object createNodeInfo() {
        // The holder's result is discarded and null is returned.
        NodeProviderHolder.createNodeInfo();
        return null;
    }
}
