package com.ralrevik.delivery.http.api;

import okhttp3.MultipartBody;

import com.ralrevik.delivery.http.response.ApiResponse;

import retrofit2.http.Multipart;
import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Part;

import io.reactivex.Observable;

/**
 * 上传文件 api
 */
public interface UploadApi {
    /**
     * 上传文件
     */
    @Multipart
    @POST("s/upload/file")
    Observable<ApiResponse<String>> uploadFile(@Part MultipartBody.Part file);

    /**
     * 上传文件
     */
    @Multipart
    @POST("s/upload/file")
    Call<ApiResponse<String>> uploadFileCall(@Part MultipartBody.Part file);
}
