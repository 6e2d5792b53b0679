/*
 * CommonException fixed to 401 Unauthorized, using the default error code or a caller-supplied
 * one.
 */
package com.welleren.component.common.exception;

import org.springframework.http.HttpStatus;

public class UnauthorizedException extends CommonException {
    public UnauthorizedException(String message) {
        super(HttpStatus.UNAUTHORIZED, message);
    }

    public UnauthorizedException(String errorCode, String message) {
        super(HttpStatus.UNAUTHORIZED, errorCode, message);
    }
}
