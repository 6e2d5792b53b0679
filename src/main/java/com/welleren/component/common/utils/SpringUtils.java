/*
 * Exposes the Spring context through static methods: Spring hands the context over when this
 * component is created, and code outside the container can then look up beans by type.
 */
package com.welleren.component.common.utils;

import org.jetbrains.annotations.NotNull;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * spring上下文工具类
 */
@Component
public class SpringUtils implements ApplicationContextAware {

    /**
     * Static and written by Spring; null until this component is initialized, so getBean called
     * earlier fails with NullPointerException.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(@NotNull ApplicationContext context) {
        SpringUtils.applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static <T> T getBean(Class<T> clazz) {
        // Lookup by type fails when there is no bean of that type or more than one.
        return applicationContext.getBean(clazz);
    }
}
