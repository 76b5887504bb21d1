/*
 * Three argument-free hooks that NodeProviderAdapter calls for node creation, text search and
 * actions.
 */
package unnamed;

import java.util.List;

interface NodeProviderCallback {
    Object createNodeInfo();

    List findNodesByText();

    boolean performAction();
}
