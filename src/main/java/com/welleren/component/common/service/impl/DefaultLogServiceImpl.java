/*
 * Fallback log store that writes each record as one JSON line to the application log at info
 * level.
 */
package com.welleren.component.common.service.impl;

import com.welleren.component.common.entity.LogData;
import com.welleren.component.common.service.LogService;
import com.welleren.component.common.utils.ToolUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认日志保存：写入应用日志
 */
public class DefaultLogServiceImpl implements LogService {
    private static final Logger log = LoggerFactory.getLogger(DefaultLogServiceImpl.class);

    @Override
    public void saveLogEventData(LogData logData) {
        // The shared ObjectMapper has default settings, so null fields appear in the line as null.
        log.info("日志记录：{}", ToolUtils.toJSONString(logData));
    }
}
