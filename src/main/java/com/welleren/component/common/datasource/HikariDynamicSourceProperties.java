/*
 * Binds the settings under spring.datasource.dynamic to a primary name and a map of named data
 * source entries that keeps their configured order.
 */
package com.welleren.component.common.datasource;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "spring.datasource.dynamic")
public class HikariDynamicSourceProperties {

    private String primary;
    private Map<String, DataSourceProperty> datasource = new LinkedHashMap<>();
}
