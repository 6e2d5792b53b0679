/*
 * Imported by @FeignScan, it scans the packages named by that annotation for @FeignClient types
 * and registers one FeignClientFactoryBean definition per type, keyed by its class name. Spring
 * calls setEnvironment before registerBeanDefinitions, which matters because the scan flag and the
 * environment handed to config beans are both read there. Each FeignReqConfig class becomes one
 * bean, created during registration and shared by every client that names it.
 */
package com.welleren.component.common.feign;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.AnnotationTypeFilter;

public class FeignClientsRegistrar implements ImportBeanDefinitionRegistrar, ResourceLoaderAware, EnvironmentAware {

	private static final Logger log = LoggerFactory.getLogger(FeignClientsRegistrar.class);
	/**
	 * spring 资源加载器
	 */
	private ResourceLoader resourceLoader;
	private Environment environment;

	private boolean enable;

	@Override
	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	@Override
	public void setEnvironment(Environment environment) {
		// A missing property counts as true; any value other than a case-insensitive "true", such
		// as "yes", turns scanning off.
		String enableStr = Optional.ofNullable(environment.getProperty("tcode.common.open-feign.enable")).orElse("true");
		this.environment = environment;
		this.enable = Boolean.parseBoolean(enableStr);
		if (!this.enable) {
			log.warn("自带的openfeign扫描已关闭，如需启用配置tcode.common.open-feign.enable=true");
		}
	}

	@Override
	public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
		// Overlapping base packages can yield the same type twice; registerFeignClient skips names
		// already registered, so only the first is used.
		LinkedHashSet<BeanDefinition> candidateComponents = new LinkedHashSet<>();
		FeignClassPathScanner scanner = new FeignClassPathScanner(enable);
		scanner.setResourceLoader(resourceLoader);
		scanner.addIncludeFilter(new AnnotationTypeFilter(FeignClient.class));
		// With no @FeignScan attributes this set stays empty, so nothing is scanned and no clients
		// are registered.
		Set<String> basePackages = getBasePackages(importingClassMetadata);
		for (String basePackage : basePackages) {
			candidateComponents.addAll(scanner.findCandidateComponents(basePackage));
		}
		registerFeignClient(registry, candidateComponents);
	}

	private void registerFeignClient(BeanDefinitionRegistry registry, LinkedHashSet<BeanDefinition> candidateComponents) {
		for (BeanDefinition candidateComponent : candidateComponents) {
			if (candidateComponent instanceof AnnotatedBeanDefinition) {
				AnnotatedBeanDefinition annotatedBeanDefinition = (AnnotatedBeanDefinition) candidateComponent;
				AnnotationMetadata annotationMetadata = annotatedBeanDefinition.getMetadata();
				String className = annotationMetadata.getClassName();
				//已注册的类不重复注册
				if (registry.containsBeanDefinition(className)) {
					continue;
				}
				Map<String, Object> attributes = annotationMetadata.getAnnotationAttributes(FeignClient.class.getCanonicalName());
				log.debug("Feign加载客户端： {} ", className);
				BeanDefinitionBuilder definition = BeanDefinitionBuilder.genericBeanDefinition(FeignClientFactoryBean.class);
				// Given as a class name string; Spring converts it to the Class that setObjectType
				// expects.
				definition.addPropertyValue("objectType", className);
				assert attributes != null;
				// The cast requires the registry to be a DefaultListableBeanFactory, because the
				// config must be instantiated here through getBean.
				FeignReqConfig feignReqConfig = getFeignReqConfig(attributes, (DefaultListableBeanFactory) registry);
				definition.addPropertyValue("feignReqConfig", feignReqConfig);
				// 按照类型来自动注入
				definition.setAutowireMode(AbstractBeanDefinition.AUTOWIRE_BY_TYPE);
				AbstractBeanDefinition feignClientBeanDefinition = definition.getBeanDefinition();
				// Attributes the client leaves out come from the annotation defaults, so primary
				// is false and lazyInit is true unless set.
				boolean primary = (Boolean) attributes.get("primary");
				boolean lazyInit = (Boolean) attributes.get("lazyInit");
				feignClientBeanDefinition.setPrimary(primary);
				feignClientBeanDefinition.setLazyInit(lazyInit);
				registry.registerBeanDefinition(className, feignClientBeanDefinition);
			}
		}
	}

	private Set<String> getBasePackages(AnnotationMetadata importingClassMetadata) {
		Map<String, Object> attributes = importingClassMetadata.getAnnotationAttributes(FeignScan.class.getCanonicalName());
		Set<String> basePackages = new HashSet<>();
		if (MapUtils.isNotEmpty(attributes)) {
			CollectionUtils.addAll(basePackages, (String[]) attributes.get("value"));
		}
		return basePackages;
	}

	@SuppressWarnings("unchecked")
	private FeignReqConfig getFeignReqConfig(Map<String, Object> attributes, DefaultListableBeanFactory registry) {
		// value holds the Class object, since getAnnotationAttributes is called without converting
		// classes to strings.
		Class<FeignReqConfig> feignReqConfigClass = (Class<FeignReqConfig>) attributes.get("value");
		String name = feignReqConfigClass.getName();
		// The config bean is named by its class name, so clients sharing one config class share
		// one instance; the environment goes in through the final setEnvironment.
		if (!registry.containsBeanDefinition(name)) {
			BeanDefinitionBuilder beanDefinitionBuilder = BeanDefinitionBuilder.genericBeanDefinition(feignReqConfigClass);
            beanDefinitionBuilder.addPropertyValue("environment",environment);
			registry.registerBeanDefinition(name, beanDefinitionBuilder.getBeanDefinition());
		}
		// Instantiated right away so the config object itself can be stored as the factory bean's
		// property.
		return (FeignReqConfig) registry.getBean(name);
	}
}
