/*
 * Builds and caches the one RiderApi client used for app requests. On its first call, getService
 * combines three parts: a Gson with StringAdapterFactory registered, an OkHttpClient from
 * createHttpClient, and a Retrofit from createRetrofit. Later calls return the cached proxy, and
 * nothing resets it.
 */
package com.ralrevik.delivery.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralrevik.delivery.http.adapter.StringAdapterFactory;
import com.ralrevik.delivery.http.api.RiderApi;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    private static RiderApi service;

    public final RiderApi getService() {
        RiderApi cached = service;
        if (cached != null) {
            return cached;
        } else {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapterFactory(new StringAdapterFactory());
            Gson gson = builder.create();
            OkHttpClient client = createHttpClient();
            Retrofit retrofit = createRetrofit(client, gson);
            cached = retrofit.create(RiderApi.class);
            service = cached;
            return cached;
        }
    }

    private final OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE keeps the logging interceptor in the chain but logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order added: the network check first, then retry,
        // URL signing, and ResponseUnwrapInterceptor nearest the server. OkHttp asks
        // TokenAuthenticator for a follow-up request when a response is 401.
        OkHttpClient client = (new OkHttpClient.Builder())
                .addInterceptor(new NetworkCheckInterceptor())
                .addInterceptor(new RetryInterceptor())
                .addInterceptor(new UrlSigningInterceptor())
                .addInterceptor(new ResponseUnwrapInterceptor())
                .addNetworkInterceptor(logging)
                .authenticator(new TokenAuthenticator())
                .build();
        return client;
    }

    private final Retrofit createRetrofit(OkHttpClient client, Gson gson) {
        // createWithScheduler(io) makes every returned Observable subscribe on the io scheduler
        // unless the caller says otherwise.
        Retrofit retrofit = (new Retrofit.Builder()).baseUrl(ApiBase.url("https://api.example/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())).client(client)
                .build();
        return retrofit;
    }

    private ApiClient() {
    }

    public static final ApiClient instance = new ApiClient();
}
