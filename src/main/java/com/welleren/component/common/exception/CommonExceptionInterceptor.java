/*
 * Turns exceptions thrown from web controllers into CommonError responses with a matching HTTP
 * status. Validation failures get 400 and a message with one bracketed entry per violation.
 * CommonException and its subclasses keep their own error body and status. Anything else becomes a
 * generic 500. Each handler first stores the exception through ExceptionThreadLocalUtil and then
 * logs it.
 */
package com.welleren.component.common.exception;

import com.welleren.component.common.utils.ExceptionThreadLocalUtil;

import jakarta.validation.ConstraintViolationException;
import jakarta.validation.Path;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class CommonExceptionInterceptor {
    private static final Logger log = LoggerFactory.getLogger(CommonExceptionInterceptor.class);

    @ExceptionHandler(value = {
            ConstraintViolationException.class,
            BindException.class
    })
    public ResponseEntity<CommonError> validatorExceptionHandler(Exception exception) {
        ExceptionThreadLocalUtil.setException(exception);
        StringBuilder msg = new StringBuilder();
        if (exception instanceof ConstraintViolationException e) {
            // Violations come from a Set, so the order of entries in the message is not fixed.
            e.getConstraintViolations()
                    .forEach(constraintViolation -> {
                        String message = constraintViolation.getMessage();
                        Iterator<Path.Node> it = constraintViolation.getPropertyPath().iterator();
                        // Stays empty when the property path has no nodes, which gives an entry
                        // such as "[]must not be null;".
                        String param = "";
                        // the last node of the path is the offending parameter
                        while (it.hasNext()) {
                            param = it.next().getName();
                        }
                        msg.append("[").append(param).append("]").append(message).append(";");
                    });

        } else if (exception instanceof BindException bindException) {
            List<ObjectError> objectErrors = bindException.getBindingResult().getAllErrors();
            // With no errors, or with an exception of neither type, msg stays empty and the
            // response message is "".
            if (CollectionUtils.isNotEmpty(objectErrors)) {
                for (ObjectError objectError : objectErrors) {
                    String message = objectError.getDefaultMessage();
                    // A global (object-level) error has no field and keeps an empty name.
                    String name = objectError instanceof FieldError fieldError ? fieldError.getField() : "";
                    String object = objectError.getObjectName();
                    // Each error is written as "[objectName][field]message;", e.g.
                    // "[user][email]must not be blank;", or "[user][]passwords differ;" for a global one.
                    msg.append("[").append(object).append("]")
                            .append("[").append(name).append("]")
                            .append(message).append(";");
                }
            }
        }

        CommonError error = new CommonError();
        error.setErrorCode("params_validator_error");
        error.setMessage(msg.toString());
        log.error("数据校验失败", exception);
        return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
    }


    @ExceptionHandler(value = CommonException.class)
    public ResponseEntity<CommonError> commonExceptionHandler(CommonException exception) {
        ExceptionThreadLocalUtil.setException(exception);
        // For a failed outbound call, the log line also carries the remote HTTP status code and
        // that service's error message.
        if (exception instanceof OutHttpRestException) {
            CommonError error = exception.getError();
            log.error("外部接口请求失败，http错误编码：" + exception.getHttpStatus().value() + ",错误信息：" + error.getMessage(), exception);
        } else {
            log.error("接口请求失败", exception);
        }
        // Body and status come straight from the exception, so the subclass or a setter decides
        // what the client receives.
        return new ResponseEntity<>(exception.getError(), exception.getHttpStatus());
    }


    /**
     * 兜底处理其他未被拦截的异常
     *
     * @param exception 异常
     * @return 返回信息
     */
    @ExceptionHandler(value = Exception.class)
    public ResponseEntity<CommonError> exceptionHandler(Exception exception) {
        // Spring picks the most specific matching handler, so this runs only for exceptions the
        // two handlers above do not cover. The response replaces the real error text with a fixed
        // code and message.
        ExceptionThreadLocalUtil.setException(exception);
        log.error("未知错误", exception);
        CommonError error = new CommonError();
        error.setErrorCode("-1");
        error.setMessage("系统异常");
        return new ResponseEntity<>(error, HttpStatus.INTERNAL_SERVER_ERROR);
    }
}
