/*
 * Reads the current HTTP request from Spring's thread-bound request context and derives the client
 * address from it.
 */
package com.welleren.component.common.utils;

import jakarta.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 请求工具类
 */
public class ServletUtils {

    /**
     * 获取当前请求
     */
    public static HttpServletRequest getRequest() {
        // currentRequestAttributes throws IllegalStateException on a thread with no bound request,
        // so both methods only work while a request is being handled.
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }

    /**
     * 获取客户端IP，经过代理时取X-Forwarded-For中的第一个地址
     */
    public static String getClientIP() {
        HttpServletRequest request = getRequest();
        String forwardedFor = request.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(forwardedFor)) {
            // Example: a header "A, B" returns A, trimmed; the first entry is the address the
            // header started with.
            return forwardedFor.split(",")[0].trim();
        }
        // With the header absent or only blank, the direct peer's address is used.
        return request.getRemoteAddr();
    }
}
