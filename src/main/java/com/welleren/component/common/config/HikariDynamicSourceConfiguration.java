/*
 * Builds one routing DynamicDataSource from HikariDynamicSourceProperties. Each named entry
 * becomes its own HikariDataSource, stored under its name, and the entry named by primary also
 * becomes the default target. Startup fails with CommonException when primary is blank or names no
 * entry. A DataSourceAspect bean is registered alongside. The class has no @Configuration or
 * component annotation, so its beans are registered only where it is imported.
 */
package com.welleren.component.common.config;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.welleren.component.common.datasource.DataSourceAspect;
import com.welleren.component.common.datasource.DataSourceProperty;
import com.welleren.component.common.datasource.DynamicDataSource;
import com.welleren.component.common.datasource.HikariDynamicSourceProperties;
import com.welleren.component.common.exception.CommonException;
import com.zaxxer.hikari.HikariDataSource;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

@EnableConfigurationProperties({HikariDynamicSourceProperties.class})
public class HikariDynamicSourceConfiguration {

    @Resource
    private HikariDynamicSourceProperties hikariDynamicSourceProperties;

    @Bean
    public DynamicDataSource dynamicDataSource()    {
        // Routing keys are the configured names, for example "master" and "slave", mapped to their
        // pools.
        Map<Object, Object> targetDataSources = new HashMap<>();
        Map<String, DataSourceProperty> dataSourcePropertiesMap = hikariDynamicSourceProperties.getDatasource();

        String primary = hikariDynamicSourceProperties.getPrimary();
        // Checked before any pool is built, so a bad primary aborts startup without opening
        // connections.
        if (StringUtils.isBlank(primary)) {
            // 若未配置默认数据源，则抛出异常
            throw new CommonException("配置默认数据源primary未配置");
        }
        // 若默认数据源不存在，则抛出异常
        DataSourceProperty primaryDataSourceProperties = dataSourcePropertiesMap.get(primary);
        if (primaryDataSourceProperties == null) {
            throw new CommonException("配置默认数据源[" + primary + "]不存在");
        }
        // 默认数据源对象
        HikariDataSource defaultHikariDataSource = null;
        // Every entry gets a pool, the primary included. For example, entries {master, slave} with
        // primary=master give two pools, and master also serves as the default.
        for (Map.Entry<String, DataSourceProperty> item : dataSourcePropertiesMap.entrySet()) {
            String dsName = item.getKey();
            DataSourceProperty dataSourceProperty = item.getValue();
            // Constructing HikariDataSource from a HikariConfig starts the pool at once, so each
            // entry opens connections during startup.
            HikariDataSource hikariDataSource = new HikariDataSource(dataSourceProperty.getHikari());
            targetDataSources.put(dsName, hikariDataSource);
            if (dsName.equals(primary)) {
                // Because the primary was verified to exist above, this assignment always happens
                // and the default passed on is never null.
                defaultHikariDataSource = hikariDataSource;
            }
        }
        return new DynamicDataSource(defaultHikariDataSource, targetDataSources);
    }

    @Bean
    public DataSourceAspect dataSourceAspect(){
        return new DataSourceAspect();
    }
}
