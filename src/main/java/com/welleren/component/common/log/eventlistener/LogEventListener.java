/*
 * Receives each published LogEvent and passes its LogData to LogService for storage. When Spring
 * async execution is enabled, @Async moves the save off the thread that published the event.
 */
package com.welleren.component.common.log.eventlistener;

import com.welleren.component.common.service.LogService;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;

/**
 * 事件监听
 * 日志事件监听器（监听日志事件，将日志信息存入数据库）
 */
public class LogEventListener implements ApplicationListener<LogEvent> {
    private static final Logger log = LoggerFactory.getLogger(LogEventListener.class);

    private final LogService logService;

    public LogEventListener(LogService logService) {
        this.logService = logService;
    }

    @Override
    @Async
    public void onApplicationEvent(@NotNull LogEvent event) {
        // A failed save is only logged, so no exception leaves the listener.
        try {
            logService.saveLogEventData(event.getLogData());
        } catch (Exception e) {
            log.error("处理日志事件失败", e);
        }
    }
}
