package com.ralrevik.delivery.exception;

/**
 * 账号未登录
 */
public final class UnauthorizedException extends RuntimeException {
}
