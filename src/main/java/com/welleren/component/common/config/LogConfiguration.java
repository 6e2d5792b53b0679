/*
 * Turns on request and error logging only when tcode.common.log.enable is true. The class-level
 * condition also keeps the nested storage configurations out when it is off.
 * ErrorLoggerInterceptor is registered on MVC requests with the LogUserService, and
 * LogEventListener forwards to whichever LogService bean exists. The nested classes choose
 * storage: Elasticsearch when save-type is es and ElasticsearchTemplate is on the classpath.
 * Otherwise the database is used when save-type is db or unset and MyBatis classes are present.
 */
package com.welleren.component.common.config;

import com.welleren.component.common.CommonProperties;
import com.welleren.component.common.Constants;
import com.welleren.component.common.log.eventlistener.LogEventListener;
import com.welleren.component.common.log.interceptor.ErrorLoggerInterceptor;
import com.welleren.component.common.service.DbLogService;
import com.welleren.component.common.service.LogService;
import com.welleren.component.common.service.LogUserService;
import com.welleren.component.common.service.impl.DbLogServiceImpl;
import com.welleren.component.common.service.impl.DefaultLogUserServiceImpl;
import com.welleren.component.common.service.impl.EsLogServiceImpl;

import jakarta.annotation.Resource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.data.elasticsearch.client.elc.ElasticsearchTemplate;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 日志记录配置
 */

@Configuration
@ImportAutoConfiguration({LogConfiguration.LogEsConfiguration.class, LogConfiguration.LogDBConfiguration.class})
@ConditionalOnProperty(name = Constants.ENABLE_LOG_TYPE, havingValue = "true")
@EnableAspectJAutoProxy(exposeProxy = true)
public class LogConfiguration implements WebMvcConfigurer {

    // Filled by injection and passed to the interceptor in addInterceptors, so it resolves to a
    // user bean or the default below.
    @Resource
    private LogUserService logUserService;
    // Declared static so Spring can create it without first building this configuration, whose own
    // logUserService field needs this bean.
    @Bean
    @ConditionalOnMissingBean(LogUserService.class)
    public static DefaultLogUserServiceImpl logUserService(){
        return new DefaultLogUserServiceImpl();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // With no path patterns given, the registration has no include list, so the interceptor
        // applies to every request path.
        registry.addInterceptor(new ErrorLoggerInterceptor(logUserService)).addPathPatterns();
    }

    // Resolves the one LogService bean in the context: a user bean, one of the nested
    // implementations, or the fallback from CommonConfiguration.
    @Bean
    public LogEventListener logEventListener(LogService logService){
        return new LogEventListener(logService);
    }

    // Not annotated @Configuration; it is brought in through @ImportAutoConfiguration above, and
    // the classpath check keeps it out when Spring Data Elasticsearch is absent.
    @ConditionalOnClass(ElasticsearchTemplate.class)
    public static class LogEsConfiguration{

        @Bean
        @ConditionalOnMissingBean(LogService.class)
        @ConditionalOnProperty(name = Constants.LOG_SAVE_TYPE, havingValue = Constants.LOG_SAVE_TYPE_ES)
        public EsLogServiceImpl logService(ElasticsearchTemplate elasticsearchTemplate,
                                           CommonProperties commonProperties){
            // The index name defaults to "common-log" unless tcode.common.log.es.index-name is
            // set.
            return new EsLogServiceImpl(elasticsearchTemplate, commonProperties.getLog().getEs().getIndexName());
        }
    }

    @ConditionalOnClass({SqlSessionFactory.class, SqlSessionFactoryBean.class})
    public static class LogDBConfiguration{

        @Bean
        @ConditionalOnMissingBean(LogService.class)
        @ConditionalOnProperty(name = Constants.LOG_SAVE_TYPE, havingValue = Constants.LOG_SAVE_TYPE_DB, matchIfMissing = true)
        public DbLogServiceImpl logService(DbLogService dbLogService){
            // Storage is delegated to the injected DbLogService.
            return new DbLogServiceImpl(dbLogService);
        }

    }


}
