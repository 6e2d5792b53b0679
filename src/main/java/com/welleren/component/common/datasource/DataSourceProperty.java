package com.welleren.component.common.datasource;

import com.zaxxer.hikari.HikariConfig;

import lombok.Data;

/**
 * 单个数据源配置
 */
@Data
public class DataSourceProperty {

    /**
     * hikari连接池配置
     */
    private HikariConfig hikari;
}
