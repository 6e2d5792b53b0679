/*
 * Saves log records to the database through DbLogService, first clearing request params and result
 * content when the common log settings disable them.
 */
package com.welleren.component.common.service.impl;

import com.welleren.component.common.CommonProperties;
import com.welleren.component.common.entity.LogData;
import com.welleren.component.common.service.DbLogService;
import com.welleren.component.common.service.LogService;

import jakarta.annotation.Resource;

/**
 * 日志保存到数据库表tl_common_log
 */
public class DbLogServiceImpl implements LogService {

    private final DbLogService dbLogService;

    @Resource
    private CommonProperties commonProperties;

    public DbLogServiceImpl(DbLogService dbLogService) {
        this.dbLogService = dbLogService;
    }

    @Override
    public void saveLogEventData(LogData logData) {
        // The settings are read on every call and the caller's own LogData is changed, not a copy:
        // with saveParams false, a record that carries params is stored with params null and keeps
        // null afterwards.
        if (!commonProperties.getLog().isSaveParams()) {
            logData.setParams(null);
        }
        if (!commonProperties.getLog().isSaveResultContent()) {
            logData.setResultContent(null);
        }
        dbLogService.saveLogEventData(logData);
    }
}
