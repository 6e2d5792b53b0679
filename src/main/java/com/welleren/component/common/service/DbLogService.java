/*
 * Writes one log record to the database; DbLogServiceImpl clears fields before delegating here.
 */
package com.welleren.component.common.service;

import com.welleren.component.common.entity.LogData;

/**
 * 数据库日志保存，由DbLogMapper实现
 */
public interface DbLogService {

    void saveLogEventData(LogData logData);
}
