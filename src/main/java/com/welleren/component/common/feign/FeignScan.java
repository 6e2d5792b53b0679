package com.welleren.component.common.feign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * @描述: 默认在扫描包下的所有@FeignClient注解的接口 都交给动态代理处理
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
@Documented
@Import(FeignClientsRegistrar.class)
public @interface FeignScan {
	/**
	 * 基础包
	 */
	String[] value();
}
