package com.ralrevik.delivery.http.api;

import com.ralrevik.delivery.entities.LoginResult;

import d.c.o;
import d.c.t;

/**
 * 安全服务，用于token的相关操作
 */
public interface TokenApi {
    /**
     * 刷新token
     */
    @o(a = "uaa/refresh")
    d.b_2<LoginResult> refreshToken(@t(a = "refresh_token") String refreshToken);
}
