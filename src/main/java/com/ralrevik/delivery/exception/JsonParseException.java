/*
 * Unchecked wrapper that ResponseUnwrapInterceptor throws around a JSONException as its cause.
 */
package com.ralrevik.delivery.exception;

public final class JsonParseException extends RuntimeException {
    public JsonParseException() {
    }

    public JsonParseException(Throwable e) {
        super(e);
    }
}
