package unnamed;

/**
 * API 14 level of the node info compat chain; it adds nothing to the stub.
 */
class NodeInfoApi14 extends NodeInfoStub {
}
