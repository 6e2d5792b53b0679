/*
 * CommonException fixed to 400 Bad Request, with either the default error code or a
 * caller-supplied one.
 */
package com.welleren.component.common.exception;

import org.springframework.http.HttpStatus;

public class InvalidParamException extends CommonException {

    public InvalidParamException(String message) {
        super(HttpStatus.BAD_REQUEST, message);
    }

    public InvalidParamException(String errorCode, String message) {
        super(HttpStatus.BAD_REQUEST, errorCode, message);
    }

}
