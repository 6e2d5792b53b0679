/*
 * Builds a Feign proxy for an interface from one FeignReqConfig, taking encoder, decoder, client,
 * contract, logging, timeouts and error handling from its getters and targeting its URL.
 */
package com.welleren.component.common.feign;

import com.welleren.component.common.exception.CommonException;

import feign.Feign;

import java.util.Collection;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @描述: feign客户端
 */

public class FeignClintBuilder {

	public <T> T feignBuilder(Class<T> clazz, FeignReqConfig feignReqConfig) {
		// A null or empty URL fails fast with CommonException, before any other getter runs.
		if (StringUtils.isEmpty(feignReqConfig.getUrl())) {
			throw new CommonException("feign请求地址不能为空");
		}
		return Feign.builder()
			.encoder(feignReqConfig.getEncoder())
			.decoder(feignReqConfig.getDecoder())
			.client(feignReqConfig.getClient())
			.contract(feignReqConfig.getContract())
			.logLevel(feignReqConfig.getLogLevel())
			.logger(feignReqConfig.getLogger())
			.options(feignReqConfig.getOptions())
			.errorDecoder(feignReqConfig.getErrorDecoder())
			.requestInterceptor(requestTemplate -> {
				Map<String, Collection<String>> headers = feignReqConfig.getHeaders(requestTemplate);
				if (MapUtils.isNotEmpty(headers)) {
					requestTemplate.headers(headers);
				}
			})
			.requestInterceptor(feignReqConfig.getRequestInterceptor())
			.target(clazz, feignReqConfig.getUrl());
	}
}
