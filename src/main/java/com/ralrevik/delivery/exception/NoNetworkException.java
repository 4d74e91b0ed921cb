/*
 * Extends IOException so an OkHttp interceptor can throw it; NetworkCheckInterceptor raises it
 * when offline.
 */
package com.ralrevik.delivery.exception;

import java.io.IOException;

public final class NoNetworkException extends IOException {
}
