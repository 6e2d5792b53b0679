package com.welleren.component.common.entity;

import java.util.Date;

import lombok.Data;

/**
 * 日志数据
 */
@Data
public class LogData {

    /**
     * 匹配的路径
     */
    private String path;

    /**
     * http状态码
     */
    private Integer statusCode;

    /**
     * 标题
     */
    private String title;

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 日志类型
     */
    private String logType;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 完整路径
     */
    private String fullPath;

    /**
     * 请求方式
     */
    private String httpMethod;

    /**
     * 路径参数
     */
    private String pathParams;

    /**
     * 请求参数
     */
    private String params;

    /**
     * 返回内容
     */
    private String resultContent;

    /**
     * 客户端IP
     */
    private String ip;

    /**
     * 耗时（毫秒）
     */
    private Long cost;

    /**
     * 异常堆栈
     */
    private String exceptionStack;
}
