/*
 * Loads every default-application.yml found on the classpath into the Spring environment as a
 * single property source during startup. The source is appended at the lowest precedence, so any
 * application setting with the same key wins over these defaults.
 */
package com.welleren.component.common.environment;

import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.YamlPropertiesFactoryBean;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class DefaultConfEnvPostProcessor implements EnvironmentPostProcessor, Ordered {

    private static final Logger log = LoggerFactory.getLogger(DefaultConfEnvPostProcessor.class);

    private static final String CONF_FILE = "classpath*:default-application.yml";

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment configurableEnvironment
            , SpringApplication springApplication) {
        try {
            // The classpath* prefix collects matching files from every jar and directory on the
            // classpath, not just the first one found.
            Resource[] defaultResources = new PathMatchingResourcePatternResolver().getResources(CONF_FILE);
            YamlPropertiesFactoryBean yaml = new YamlPropertiesFactoryBean();
            yaml.setResources(defaultResources);
            Properties source = yaml.getObject();
            if (source != null) {
                PropertiesPropertySource propertySource = new PropertiesPropertySource("default-application", source);
                // addLast puts this source behind all existing ones, so its values apply only to
                // keys no other source defines.
                configurableEnvironment.getPropertySources().addLast(propertySource);
            }
        } catch (IOException e) {
            // A read failure is only logged; startup continues without the defaults.
            log.error("系统默认配置加载失败", e);
        }
    }

    @Override
    public int getOrder() {
        // Order 0 fixes this processor's place among the other environment post-processors, where
        // lower values run earlier.
        return 0;
    }
}
