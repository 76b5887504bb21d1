/*
 * Builds the API 16 provider: a NodeProviderAdapter wired to a bridge that holds this factory and
 * the holder.
 */
package unnamed;

final class ProviderApi16 extends ProviderBase {
    @Override
    public final Object createProvider(NodeProviderHolder holder) {
        ProviderApi16Bridge bridge = new ProviderApi16Bridge(this, holder);
        return new NodeProviderAdapter(bridge);
    }
}
