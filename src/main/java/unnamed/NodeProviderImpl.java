/*
 * Implementations return the provider untyped; ProviderBase returns null.
 */
package unnamed;

/**
 * Creates the platform node provider for a holder, per API level.
 */
interface NodeProviderImpl {
    Object createProvider(NodeProviderHolder holder);
}
