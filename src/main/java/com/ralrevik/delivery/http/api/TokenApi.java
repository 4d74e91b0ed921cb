package com.ralrevik.delivery.http.api;

import com.ralrevik.delivery.entities.LoginResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 安全服务，用于token的相关操作
 */
public interface TokenApi {
    /**
     * 刷新token
     */
    @POST("uaa/refresh")
    Call<LoginResult> refreshToken(@Query("refresh_token") String refreshToken);
}
