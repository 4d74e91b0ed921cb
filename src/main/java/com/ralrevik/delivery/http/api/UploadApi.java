package com.ralrevik.delivery.http.api;

import b.w;

import com.ralrevik.delivery.http.response.ApiResponse;

import d.c.l;
import d.c.o;
import d.c.q;

import io.reactivex.h_2;

/**
 * 上传文件 api
 */
public interface UploadApi {
    /**
     * 上传文件
     */
    @l
    @o(a = "s/upload/file")
    h_2<ApiResponse<String>> uploadFile(@q w.b_2 file);

    /**
     * 上传文件
     */
    @l
    @o(a = "s/upload/file")
    d.b_2<ApiResponse<String>> uploadFileCall(@q w.b_2 file);
}
