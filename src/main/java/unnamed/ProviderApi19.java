/*
 * Builds the API 19 provider: a NodeProviderAdapterApi19 wired to a bridge that holds this factory
 * and the holder.
 */
package unnamed;

final class ProviderApi19 extends ProviderBase {
    @Override
    public final Object createProvider(NodeProviderHolder holder) {
        ProviderApi19Bridge bridge = new ProviderApi19Bridge(this, holder);
        return new NodeProviderAdapterApi19(bridge);
    }
}
