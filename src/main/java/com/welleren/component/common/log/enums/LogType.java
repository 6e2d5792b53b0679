package com.welleren.component.common.log.enums;

/**
 * 操作类型
 */
public enum LogType {
    /**
     * 操作日志
     */
    operLog,
    /**
     * 外部接口
     */
    outApi,
    /**
     * 异常日志
     */
    errorLog
}
