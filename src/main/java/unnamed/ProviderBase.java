/*
 * createProvider ignores the holder; subclasses for newer API levels can override it.
 */
package unnamed;

/**
 * Below API 16 there is no platform node provider, so none is created.
 */
class ProviderBase implements NodeProviderImpl {
    @Override
    public Object createProvider(NodeProviderHolder holder) {
        return null;
    }
}
