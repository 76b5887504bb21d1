/*
 * getInfo returns the stored object untyped, so callers cast it to the platform type.
 */
package unnamed;

/**
 * Holds one platform node info object.
 */
final class NodeInfoWrapper {
    private Object info;

    public final Object getInfo() {
        return info;
    }
}
