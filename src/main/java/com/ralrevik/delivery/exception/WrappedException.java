/*
 * Unchecked exception that optionally carries another Throwable as its cause.
 */
package com.ralrevik.delivery.exception;

public final class WrappedException extends RuntimeException {
    public WrappedException() {
    }

    public WrappedException(Throwable e) {
        super(e);
    }
}
