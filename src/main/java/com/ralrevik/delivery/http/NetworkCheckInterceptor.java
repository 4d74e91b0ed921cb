/*
 * Application interceptor that refuses to send anything while the device reports no connection. It
 * throws NoNetworkException before the request reaches later interceptors or the network.
 */
package com.ralrevik.delivery.http;

import com.ralrevik.delivery.exception.NoNetworkException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class NetworkCheckInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (!com.blankj.utilcode.util.NetworkUtils.isConnected()) {
            throw new NoNetworkException();
        } else {
            Response response = chain.proceed(chain.request());
            return response;
        }
    }

}
