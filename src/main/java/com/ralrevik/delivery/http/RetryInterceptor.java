package com.ralrevik.delivery.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A call that fails with an IOException is sent again, up to MAX_TRIES times in all.
 */
public final class RetryInterceptor implements Interceptor {
    private static final int MAX_TRIES = 3;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        for (int tries = 1; ; tries++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                if (tries >= MAX_TRIES) {
                    throw e;
                }
            }
        }
    }
}
