package com.ralrevik.delivery.http;

import okhttp3.HttpUrl;

/**
 * The setting that points the API base URLs at another server: the system property "api.base"
 * (e.g. http://127.0.0.1:8089/) replaces each literal's scheme, host and port; unset, the literal stands.
 */
public final class ApiBase {
    public static String url(String literal) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return literal;
        }
        HttpUrl server = HttpUrl.get(base);
        return HttpUrl.get(literal).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    private ApiBase() {
    }
}
