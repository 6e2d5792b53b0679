/*
 * Spring factory that turns a registered Feign client interface into its proxy, built from the
 * interface type and the shared config object, both set as bean properties by the registrar.
 */
package com.welleren.component.common.feign;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

public class FeignClientFactoryBean implements FactoryBean<Object>, InitializingBean {
	/**
	 * 原生的类地址
	 */
	private Class<?> objectType;

	private FeignReqConfig feignReqConfig;

	/**
	 * Builds a new proxy on each call; because isSingleton returns true, Spring caches the first
	 * one.
	 */
	@Override
	public Object getObject() {
		return new FeignClintBuilder().feignBuilder(objectType, feignReqConfig);
	}

	@Override
	public Class<?> getObjectType() {
		return objectType;
	}

	public void setObjectType(Class<?> objectType) {
		this.objectType = objectType;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void afterPropertiesSet() throws Exception {

	}

	public FeignReqConfig getFeignReqConfig() {
		return feignReqConfig;
	}

	public void setFeignReqConfig(FeignReqConfig feignReqConfig) {
		this.feignReqConfig = feignReqConfig;
	}
}
