/*
 * Property keys and value literals used by the log configuration's @ConditionalOnProperty checks.
 * They must match the tcode.common.log paths bound in CommonProperties.
 */
package com.welleren.component.common;

public class Constants {

    public static final String LOG_SAVE_TYPE = "tcode.common.log.save-type";

    public static final String ENABLE_LOG_TYPE = "tcode.common.log.enable";

    /**
     * 日志保存方式：数据库
     */
    public static final String LOG_SAVE_TYPE_DB = "db";


    /**
     * 日志保存方式：Elastic Search
     */
    public static final String LOG_SAVE_TYPE_ES = "es";
}
