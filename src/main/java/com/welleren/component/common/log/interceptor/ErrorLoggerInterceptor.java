/*
 * Times each request and, when the response status is an HTTP error, builds an errorLog LogData
 * record and publishes it as a LogEvent for the log listener to store. preHandle starts a
 * StopWatch and keeps it in a thread-local, and afterCompletion reads it back. The two calls must
 * therefore run on the same thread for the same request. The record holds the client IP, the
 * matched path pattern and full URI, the path variables and request parameters as JSON, the
 * logged-in user, the elapsed time, the status and the exception stack.
 */
package com.welleren.component.common.log.interceptor;

import com.welleren.component.common.entity.LogData;
import com.welleren.component.common.log.enums.LogType;
import com.welleren.component.common.log.eventlistener.LogEvent;
import com.welleren.component.common.service.LogUserService;
import com.welleren.component.common.utils.ExceptionThreadLocalUtil;
import com.welleren.component.common.utils.ServletUtils;
import com.welleren.component.common.utils.SpringUtils;
import com.welleren.component.common.utils.ToolUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.time.StopWatch;
import org.jetbrains.annotations.NotNull;
import org.springframework.http.HttpStatusCode;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.HandlerMapping;

/**
 * 自定义拦截器（注册到spring容器中）用来记录请求失败时的异常日志
 */

public class ErrorLoggerInterceptor implements HandlerInterceptor {

    private final LogUserService logUserService;
    //ThreadLocal存储时间
    private static final ThreadLocal<StopWatch> TIME_THREADLOCAL = new ThreadLocal<>();

    public ErrorLoggerInterceptor(LogUserService logUserService) {
        this.logUserService = logUserService;
    }

    @Override
    public boolean preHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response, @NotNull Object handler) throws Exception {

        // Each request gets its own watch, stored before it starts so that afterCompletion on this
        // thread can find it.
        StopWatch stopWatch = new StopWatch();
        TIME_THREADLOCAL.set(stopWatch);
        stopWatch.start();
        // The interface default lets the request continue to the handler.
        return HandlerInterceptor.super.preHandle(request, response, handler);
    }

    @Override
    public void afterCompletion(@NotNull HttpServletRequest request, HttpServletResponse response, @NotNull Object handler, Exception ex) throws Exception {
        //本次请求失败时才记录日志
        if (HttpStatusCode.valueOf(response.getStatus()).isError()) {
            // isError is true for 4xx and 5xx codes, so a 404 or 500 is recorded here, while a 200
            // or 302 takes the else branch.
            String clientIP = ServletUtils.getClientIP();

            //路径传值
            Object pathVars = ServletUtils.getRequest().getAttribute(HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE);

            //匹配的路径模式
            String path = (String) ServletUtils.getRequest().getAttribute(HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE);

            //完整路径
            String requestURI = ServletUtils.getRequest().getRequestURI();

            //获取参数
            Map<String, String[]> params = Collections.unmodifiableMap(request.getParameterMap());

            LogData logData = new LogData();
            logData.setLogType(LogType.errorLog.name());
            logData.setIp(clientIP);
            logData.setPath(path);
            logData.setFullPath(requestURI);
            logData.setPathParams(ToolUtils.toJSONString(pathVars));
            logData.setParams(ToolUtils.toJSONString(params));
            logData.setUserId(logUserService.getLoginUser().getId());
            logData.setUserName(logUserService.getLoginUser().getName());
            // The watch is removed right after stopping because servlet threads are pooled and a
            // leftover watch would stay on the thread after this request.
            StopWatch stopWatch = TIME_THREADLOCAL.get();
            stopWatch.stop();
            TIME_THREADLOCAL.remove();
            // Elapsed milliseconds from preHandle until now, so the cost also covers work done
            // after the handler returned.
            logData.setCost(stopWatch.getTime());
            logData.setHttpMethod(ServletUtils.getRequest().getMethod());
            // 拦截器未拿到异常对象时，从ThreadLocal中取异常数据
            if (ex != null) {
                logData.setExceptionStack(ToolUtils.printExceptionDetail(ex));
            } else {
                logData.setExceptionStack(ExceptionThreadLocalUtil.getExceptionStack());
            }
            logData.setStatusCode(response.getStatus());
            logData.setCreateTime(new Date());
            // Storage happens in the LogEvent listener, not in this interceptor.
            SpringUtils.getApplicationContext().publishEvent(new LogEvent(logData));
            HandlerInterceptor.super.afterCompletion(request, response, handler, ex);
        } else {
            // Successful requests log nothing and only discard the watch without stopping it,
            // which still clears the thread-local.
            TIME_THREADLOCAL.remove();
        }
    }
}
