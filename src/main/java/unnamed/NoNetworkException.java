package unnamed;

import java.io.IOException;

/**
 * 无可用网络时由HttpClientHelper抛出。
 */
public final class NoNetworkException extends IOException {
}
