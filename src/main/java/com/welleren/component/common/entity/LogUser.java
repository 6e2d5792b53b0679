package com.welleren.component.common.entity;

import lombok.Data;

/**
 * 日志记录的登录用户
 */
@Data
public class LogUser {

    /**
     * 用户ID
     */
    private String id;

    /**
     * 用户名
     */
    private String name;
}
