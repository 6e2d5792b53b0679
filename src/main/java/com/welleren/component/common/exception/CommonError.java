/*
 * Carries the error code and message of an API error body; error fills both in one call and stores
 * either argument as given, null included.
 */
package com.welleren.component.common.exception;

import lombok.Data;

/**
 * 接口错误信息
 */
@Data
public class CommonError {

    /**
     * 错误编码
     */
    private String errorCode;

    /**
     * 错误信息
     */
    private String message;

    public static CommonError error(String errorCode, String message) {
        CommonError error = new CommonError();
        error.setErrorCode(errorCode);
        error.setMessage(message);
        return error;
    }
}
