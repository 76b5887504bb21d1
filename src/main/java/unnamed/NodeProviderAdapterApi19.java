/*
 * Builds one NodeProviderAdapter from the given callback at construction and exposes it through
 * the adapter field.
 */
package unnamed;

/**
 * API 19 node provider: the same adapter over the API 19 callback.
 */
final class NodeProviderAdapterApi19 {
    final NodeProviderAdapter adapter;

    NodeProviderAdapterApi19(NodeProviderCallbackApi19 callback) {
        this.adapter = new NodeProviderAdapter(callback);
    }
}
