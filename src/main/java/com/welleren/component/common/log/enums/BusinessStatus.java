package com.welleren.component.common.log.enums;

/**
 * 操作状态
 */
public enum BusinessStatus {
    /**
     * 正常
     */
    SUCCESS,

    /**
     * 异常
     */
    FAIL,
}
