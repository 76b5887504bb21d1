package unnamed;

/**
 * API 19 callback of the node provider; same calls as NodeProviderCallback.
 */
interface NodeProviderCallbackApi19 extends NodeProviderCallback {
}
