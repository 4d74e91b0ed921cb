package com.ralrevik.delivery.exception;

/**
 * 服务器错误
 */
public final class ServerErrorException extends RuntimeException {
}
