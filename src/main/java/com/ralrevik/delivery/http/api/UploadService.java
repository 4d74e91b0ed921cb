package com.ralrevik.delivery.http.api;

/**
 * The upload API as the container serves it: one service for lookups of either name.
 */
public interface UploadService extends UploadApi {
}
