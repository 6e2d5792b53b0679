/*
 * Boots a Spring Boot application that uses the common component the way a consumer would. Feign
 * clients and MyBatis mappers are scanned under this package. The dynamic Hikari data-source and
 * Redis configurations are imported. An in-memory DictService supplies dictionary data. The
 * integration tests start it through ExampleTestBase.
 */
package com.welleren.example;

import com.welleren.component.common.config.HikariDynamicSourceConfiguration;
import com.welleren.component.common.config.RedisConfiguration;
import com.welleren.component.common.entity.DictData;
import com.welleren.component.common.feign.FeignScan;
import com.welleren.component.common.service.DictService;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * 示例应用：像使用方一样引入公共组件
 */
@SpringBootApplication
@FeignScan("com.welleren.example")
@MapperScan(basePackages = "com.welleren.example", annotationClass = Mapper.class)
@Import({HikariDynamicSourceConfiguration.class, RedisConfiguration.class})
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * 内存中的字典数据
     */
    @Bean
    public DictService dictService() {
        Map<String, List<String>> dicts = Map.of("color", List.of("red", "green"));
        // The lambda serves as DictService's single abstract method. For dictType "color" it
        // yields two DictData named red and green, with only the name set on each. Any other type
        // gives an empty list.
        return dictType -> dicts.getOrDefault(dictType, List.of()).stream().map(name -> {
            DictData dictData = new DictData();
            dictData.setName(name);
            return dictData;
        }).toList();
    }
}
