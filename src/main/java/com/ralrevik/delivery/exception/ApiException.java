package com.ralrevik.delivery.exception;

/**
 * Unchecked exception for failed API calls. Only the message is kept; no constructor stores a
 * code.
 */
public class ApiException extends RuntimeException {

    public ApiException() {

    }

    /**
     * Constructs a new exception with the specified detail
     * message.  The cause is not initialized, and may subsequently be
     * initialized by a call to {@link #initCause}.
     *
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the {@link #getMessage()} method.
     */
    public ApiException(int code, String message) {
        // The code argument is dropped, so getMessage() returns only the message.
        super(message);
    }

    public ApiException(String message) {
        super(message);
    }
}
