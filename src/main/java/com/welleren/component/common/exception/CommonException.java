/*
 * Runtime exception that carries an HTTP status and a CommonError body built from an error code
 * and the message. The constructors differ only in which of status, code and cause they accept.
 * Without a code, the fixed default code is used, and without a status, 500 Internal Server Error.
 * Overloads that take the same arguments in another order delegate to their counterpart, and both
 * error and status can be replaced later through setters.
 */
package com.welleren.component.common.exception;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.http.HttpStatus;

/**
 * Equality and hash code come only from this class's fields (defaultCode, error, httpStatus), not
 * from the message text held by the superclass or from the cause.
 */
@EqualsAndHashCode
@ToString
public class CommonException extends RuntimeException {

    /**
     * Field initializers run before the rest of a constructor body, so this value is already set
     * when the constructors pass it to CommonError.
     */
    @Getter
    private final String defaultCode = "unknow";

    @Getter
    @Setter
    private CommonError error;

    @Getter
    @Setter
    private HttpStatus httpStatus;

    public CommonException(String message) {
        super(message);
        this.error = CommonError.error(defaultCode, message);
        this.httpStatus = HttpStatus.INTERNAL_SERVER_ERROR;
    }

    public CommonException(HttpStatus httpStatus, String message) {
        super(message);
        this.error = CommonError.error(defaultCode, message);
        this.httpStatus = httpStatus;
    }

    /**
     * Since message and code are both Strings, the position of the HttpStatus is what tells this
     * overload apart from the (code, message) forms.
     */
    public CommonException(String message, HttpStatus httpStatus) {
        this(httpStatus, message);
    }

    public CommonException(HttpStatus httpStatus, String errorCode, String message) {
        super(message);
        this.error = CommonError.error(errorCode, message);
        this.httpStatus = httpStatus;
    }

    public CommonException(String errorCode, String message, HttpStatus httpStatus) {
        this(httpStatus, errorCode, message);
    }

    public CommonException(HttpStatus httpStatus, String errorCode, String message, Throwable throwable) {
        super(message, throwable);
        this.error = CommonError.error(errorCode, message);
        this.httpStatus = httpStatus;
    }

    public CommonException(String errorCode, String message, HttpStatus httpStatus, Throwable throwable) {
        this(httpStatus, errorCode, message, throwable);
    }


    public CommonException(HttpStatus httpStatus, String message, Throwable throwable) {
        super(message, throwable);
        this.error = CommonError.error(defaultCode, message);
        this.httpStatus = httpStatus;
    }

    public CommonException(String message, HttpStatus httpStatus, Throwable throwable) {
        this(httpStatus, message, throwable);
    }

    public CommonException(String message, Throwable throwable) {
        super(message, throwable);
        this.error = CommonError.error(defaultCode, message);
        this.httpStatus = HttpStatus.INTERNAL_SERVER_ERROR;
    }


}
