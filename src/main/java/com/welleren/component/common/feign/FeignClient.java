/*
 * Marks an interface as a Feign client: value names the FeignReqConfig subclass that supplies its
 * URL and codecs, while primary and lazyInit are copied onto its bean definition.
 */
package com.welleren.component.common.feign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface FeignClient {

	Class<? extends FeignReqConfig> value();

	/**
	 * 是否设置为首选的bean
	 */
	boolean primary() default false;

	/**
	 * 默认对象被延迟加载
	 */
	boolean lazyInit() default true;
}
