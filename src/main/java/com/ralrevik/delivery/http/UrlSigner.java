/*
 * Rewrites a URL so it carries exactly one appSecret and one access_token query parameter, holding
 * the values SessionManager returns at call time.
 */
package com.ralrevik.delivery.http;

import com.ralrevik.delivery.auth.SessionManager;

import okhttp3.HttpUrl;

public final class UrlSigner {
    // 去掉已有的 appSecret / access_token 参数后重新写入当前值
    public final HttpUrl signUrl(HttpUrl url) {
        // Example: ?page=2&access_token=old becomes ?page=2&appSecret=S&access_token=T, with the
        // new pairs placed after the kept parameters.
        HttpUrl newUrl = url.newBuilder()
                .removeAllQueryParameters("appSecret")
                .removeAllEncodedQueryParameters("access_token")
                .addQueryParameter("appSecret", SessionManager.instance.getAppSecret())
                .addQueryParameter("access_token", SessionManager.instance.getAccessToken())
                .build();
        return newUrl;
    }

    private UrlSigner() {
    }

    public final static UrlSigner instance = new UrlSigner();
}
