/*
 * Links NodeProviderAdapter to NodeProviderHolder by calling the holder class's static hooks from
 * each callback method. The factory and holder passed in are kept in final fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ProviderApi16Bridge implements NodeProviderCallback {
    final ProviderApi16 factory;
    final NodeProviderHolder holder;

    ProviderApi16Bridge(ProviderApi16 factory, NodeProviderHolder holder) {
        this.factory = factory;
        this.holder = holder;
    }

    @Override
    public final Object createNodeInfo() {
        // The holder's result is discarded and null is returned.
        NodeProviderHolder.createNodeInfo();
        return null;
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

    /**
     * Returns NodeProviderHolder.performAction(), which is always false.
     */
    @Override
    public final boolean performAction() {
        return NodeProviderHolder.performAction();
    }
}
