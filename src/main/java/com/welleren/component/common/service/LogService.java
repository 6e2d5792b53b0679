/*
 * Saves one log record; the implementations shown write to the application log, a database or
 * Elasticsearch.
 */
package com.welleren.component.common.service;

import com.welleren.component.common.entity.LogData;

/**
 * 日志保存服务
 */
public interface LogService {

    void saveLogEventData(LogData logData);
}
