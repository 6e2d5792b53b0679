/*
 * Spring configuration for the shared component. It scans the whole common package for components,
 * binds CommonProperties from the tcode.common prefix and registers MyBatis mappers found in
 * DbLogMapper's package. The OpenAPI resource and its application runner exist only while
 * springdoc.api-docs.enabled is true or unset. The fallback log service steps aside for any other
 * LogService bean. The SQL injector is always registered and gets the bound properties.
 */
package com.welleren.component.common;

import com.welleren.component.common.mapper.DbLogMapper;
import com.welleren.component.common.mybatisplus.CustomSqlInjector;
import com.welleren.component.common.openapi.CustomOpenApiWebMvcResource;
import com.welleren.component.common.openapi.OpenApiServerApplicationRunner;
import com.welleren.component.common.service.LogService;
import com.welleren.component.common.service.impl.DefaultLogServiceImpl;

import org.mybatis.spring.annotation.MapperScan;
import org.springdoc.core.customizers.SpringDocCustomizers;
import org.springdoc.core.properties.SpringDocConfigProperties;
import org.springdoc.core.providers.SpringDocProviders;
import org.springdoc.core.service.AbstractRequestService;
import org.springdoc.core.service.GenericResponseService;
import org.springdoc.core.service.OpenAPIService;
import org.springdoc.core.service.OperationService;
import org.springdoc.webmvc.api.OpenApiWebMvcResource;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan("com.welleren.component.common")
@EnableConfigurationProperties(CommonProperties.class)
@MapperScan(basePackageClasses = DbLogMapper.class)
public class CommonConfiguration {

    /**
     * Besides the property switch, this resource is skipped when any OpenApiWebMvcResource bean
     * already exists, so an application's own resource wins over this subclass.
     */
    @Bean
    @ConditionalOnMissingBean(OpenApiWebMvcResource.class)
    @ConditionalOnProperty(value = "springdoc.api-docs.enabled", havingValue = "true", matchIfMissing = true)
    public CustomOpenApiWebMvcResource customOpenApiWebMvcResource(
            ObjectFactory<OpenAPIService> openAPIBuilderObjectFactory,
            AbstractRequestService requestBuilder,
            GenericResponseService responseBuilder,
            OperationService operationParser,
            SpringDocConfigProperties springDocConfigProperties,
            SpringDocProviders springDocProviders,
            SpringDocCustomizers springDocCustomizers) {
        // Each springdoc collaborator is handed to the constructor unchanged, in the same order
        // the parent OpenApiWebMvcResource expects.
        return new CustomOpenApiWebMvcResource(openAPIBuilderObjectFactory,
                requestBuilder, responseBuilder, operationParser, springDocConfigProperties, springDocProviders, springDocCustomizers);
    }

    /**
     * Shares the api-docs switch with the resource above but has no missing-bean guard, so it is
     * created whenever docs are enabled.
     */
    @Bean
    @ConditionalOnProperty(value = "springdoc.api-docs.enabled", havingValue = "true", matchIfMissing = true)
    public OpenApiServerApplicationRunner openApiServerApplicationRunner(){
        return new OpenApiServerApplicationRunner();
    }

    /**
     * The condition checks the LogService type, so a LogService bean defined before this one is
     * evaluated, such as a database or Elasticsearch implementation, prevents this default.
     */
    @Bean
    @ConditionalOnMissingBean(LogService.class)
    public DefaultLogServiceImpl logService() {
        return new DefaultLogServiceImpl();
    }

    /**
     * Replaces MyBatis-Plus's SQL injector for every mapper: logical deletes and batch insert.
     */
    @Bean
    public CustomSqlInjector customSqlInjector(CommonProperties commonProperties) {
        // The injector receives the whole bound properties object, not only its MyBatis-Plus
        // section.
        return new CustomSqlInjector(commonProperties);
    }

}
