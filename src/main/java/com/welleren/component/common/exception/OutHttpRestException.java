/*
 * Wraps a failed outbound HTTP call as a CommonException that carries the remote status. Instances
 * come only from the static factory, because both constructors are private.
 */
package com.welleren.component.common.exception;

import com.welleren.component.common.utils.ToolUtils;

import org.springframework.http.HttpStatus;

public class OutHttpRestException extends CommonException {


    private OutHttpRestException(HttpStatus httpStatus, String errorCode, String errorMsg) {
        super(httpStatus, errorCode, errorMsg);
    }

    private OutHttpRestException(HttpStatus httpStatus, String errorMsg) {
        super(httpStatus, errorMsg);
    }


    public static OutHttpRestException createOutHttpRestException(HttpStatus httpStatus, String errorBody) {
        // Only bodies of statuses below 500 are parsed. For example, a 404 whose body parses to a
        // CommonError with a code keeps that code and message, while a 503, or a body without a
        // code, falls through.
        if (errorBody != null && (httpStatus.value() < HttpStatus.INTERNAL_SERVER_ERROR.value())) {
            try {
                CommonError error = ToolUtils.parseObject(errorBody, CommonError.class);
                if (error.getErrorCode() != null) {
                    return new OutHttpRestException(httpStatus, error.getErrorCode(), error.getMessage());
                }
            } catch (Exception ignored) {
                // body is not a CommonError; fall back to the raw body
            }


        }
        // Uses the raw body as the message with the default code; a null body gives a null
        // message.
        return new OutHttpRestException(httpStatus, errorBody);
    }
}
