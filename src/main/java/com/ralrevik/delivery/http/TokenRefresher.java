/*
 * Gets a new LoginResult for an old token with a synchronous call. Each call builds its own
 * Retrofit, which has none of ApiClient's interceptors or authenticator, so the request is not
 * signed, unwrapped or checked for a network. A non-success HTTP status yields a null body, and
 * any thrown exception returns null.
 */
package com.ralrevik.delivery.http;

import com.ralrevik.delivery.entities.LoginResult;
import com.ralrevik.delivery.http.api.TokenApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public final class TokenRefresher {
    public final LoginResult refreshToken(String oldToken) {
        Retrofit.Builder builder = (new Retrofit.Builder()).baseUrl(ApiBase.url("https://api.example/"));
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        builder = builder.addConverterFactory(converterFactory);
        RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.create();
        builder = builder.addCallAdapterFactory(callAdapterFactory);
        TokenApi tokenApi = builder
                .build().create(TokenApi.class);

        try {
            // execute blocks the calling thread until the response arrives.
            LoginResult result = (LoginResult) tokenApi.refreshToken(oldToken)
                    .execute().body();
            return result;
        } catch (Exception e) {
            Timber.d("refresh token failed");
            return null;
        }
    }

    private TokenRefresher() {
    }

    public final static TokenRefresher instance = new TokenRefresher();
}
