/*
 * Scans packages for interface candidates, but returns an empty set for any package when built
 * with enable false, so a disabled switch yields no bean definitions at all.
 */
package com.welleren.component.common.feign;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;

/**
 * 扫描@FeignClient注解的接口，关闭时不返回任何候选
 */
public class FeignClassPathScanner extends ClassPathScanningCandidateComponentProvider {

	private final boolean enable;

	public FeignClassPathScanner(boolean enable) {
		// false skips Spring's default include filters, so only filters the caller adds decide
		// which types match.
		super(false);
		this.enable = enable;
	}

	@NotNull
	@Override
	public Set<BeanDefinition> findCandidateComponents(@NotNull String basePackage) {
		if (!enable) {
			return Collections.emptySet();
		}
		return super.findCandidateComponents(basePackage);
	}

	@Override
	protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
		// Replaces the default concrete-class rule: only independent interfaces, meaning top-level
		// or static nested, qualify.
		return beanDefinition.getMetadata().isInterface() && beanDefinition.getMetadata().isIndependent();
	}
}
