/*
 * Stateless singleton of instanceof tests that sort a Throwable into error groups; each method
 * checks only the types in its own body, so subclasses match too and a null argument yields false.
 */
package com.ralrevik.delivery.common;

import com.ralrevik.delivery.exception.JsonParseException;
import com.ralrevik.delivery.exception.NoNetworkException;
import com.ralrevik.delivery.exception.ServerErrorException;
import com.ralrevik.delivery.exception.UnauthorizedException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class NetworkErrorClassifier {
    public static final NetworkErrorClassifier instance = new NetworkErrorClassifier();

    /**
     * Matches ServerErrorException only; UnauthorizedException is tested by isServerException
     * instead.
     */
    public final boolean isAuthException(Throwable throwable) {
        return throwable instanceof ServerErrorException;
    }

    /**
     * True for socket failures, unresolved hosts and socket timeouts; the timeout is listed on its
     * own because it is not a SocketException.
     */
    public final boolean isConnectivityError(Throwable throwable) {
        return (throwable instanceof SocketException) || (throwable instanceof UnknownHostException) || (throwable instanceof SocketTimeoutException);
    }

    public final boolean isClientException(Throwable throwable) {
        return throwable instanceof NoNetworkException;
    }

    public final boolean isServerException(Throwable throwable) {
        return throwable instanceof UnauthorizedException;
    }

    public final boolean isValidationException(Throwable throwable) {
        return throwable instanceof JsonParseException;
    }

    private NetworkErrorClassifier() {
    }
}
