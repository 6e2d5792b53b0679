/*
 * Wraps a LogData record in a Spring application event, so publishing it delivers the record to
 * listeners of LogEvent.
 */
package com.welleren.component.common.log.eventlistener;

import com.welleren.component.common.entity.LogData;

import org.springframework.context.ApplicationEvent;

/**
 * 日志事件（将日志信息转为事件，由监听器处理）
 */
public class LogEvent extends ApplicationEvent {

    private final LogData logData;

    public LogEvent(LogData logData) {
        super("log-event");
        this.logData = logData;
    }

    public LogData getLogData() {
        return logData;
    }
}
