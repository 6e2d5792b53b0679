/*
 * Keeps one exception per thread: setException stores it, and getException or getExceptionStack
 * hands it over once, clearing the slot.
 */
package com.welleren.component.common.utils;

/**
 * 异常栈处理工具类
 */
public class ExceptionThreadLocalUtil {
    private static final ThreadLocal<Exception> EXCEPTION_THREAD_LOCAL = new ThreadLocal<>();

    /**
     * 将异常放入异常栈中
     * @param e 异常
     */
    public static void setException(Exception e) {
        EXCEPTION_THREAD_LOCAL.set(e);
    }

    /**
     * 从异常栈中获取异常
     * @return 异常栈字符串
     */
    public static String getExceptionStack() {
        Exception exception = getException();
        if (exception == null)  return "";
        return ToolUtils.printExceptionDetail(exception);
    }

    /**
     * 从异常栈中获取异常
     * @return 异常对象
     */
    public static Exception getException() {
        Exception exception = EXCEPTION_THREAD_LOCAL.get();
        // Removed on read, so a second call returns null, and getExceptionStack an empty string,
        // until setException runs again.
        EXCEPTION_THREAD_LOCAL.remove();
        return exception;
    }
}
