/*
 * Application interceptor that swaps each request's URL for the signed form from UrlSigner before
 * passing it on. It reads the session values anew on every call.
 */
package com.ralrevik.delivery.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UrlSigningInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        UrlSigner signer = UrlSigner.instance;
        HttpUrl url = request.url();
        HttpUrl newUrl = signer.signUrl(url);
        Response response = chain.proceed(request.newBuilder().url(newUrl).build());
        return response;
    }
}
