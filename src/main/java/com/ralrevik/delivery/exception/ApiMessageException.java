/*
 * ApiException subtype with an optional message; it adds no fields or behaviour.
 */
package com.ralrevik.delivery.exception;

public final class ApiMessageException extends ApiException {

    public ApiMessageException() {
        super();
    }

    public ApiMessageException(String message) {
        super(message);
    }
}
