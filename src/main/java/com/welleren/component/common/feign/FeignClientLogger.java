/*
 * Feign logger that drops Feign's own line logging and instead, for each response, writes a
 * one-line summary to SLF4J and saves an outApi LogData record through the LogService bean,
 * returning a response whose body can still be read.
 */
package com.welleren.component.common.feign;

import com.welleren.component.common.entity.LogData;
import com.welleren.component.common.log.enums.LogType;
import com.welleren.component.common.service.LogService;
import com.welleren.component.common.utils.SpringUtils;

import feign.Logger;
import feign.Request;
import feign.RequestTemplate;
import feign.Response;
import feign.Util;

import java.io.IOException;

import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * @描述: 记录feign请求的响应日志，并保存为外部接口日志数据
 */

public class FeignClientLogger extends Logger {
	private static final org.slf4j.Logger log = LoggerFactory.getLogger(FeignClientLogger.class);

	/**
	 * Left empty so Feign's formatted request and header lines produce no output.
	 */
	@Override
	protected void log(String configKey, String format, Object... args) {
	}

	@Override
	protected Response logAndRebufferResponse(String configKey, Level logLevel,
		Response response, long elapsedTime) throws IOException {
		Response returnResponse = response;
		Request request = response.request();
		RequestTemplate requestTemplate = request.requestTemplate();
		LogService logService = SpringUtils.getBean(LogService.class);
		String method = request.httpMethod().name();
		String requestUrl = request.url();
		int status = response.status();
		String logContent = "[请求接口][" + status + "]" + methodTag(configKey) + "["
			+ method + "]" + requestUrl + " (" + elapsedTime + "ms)";
		// Statuses below 400 count as success and go to debug, so a 404 or a 500 is logged at
		// error.
		if (status < HttpStatus.BAD_REQUEST.value()) {
			log.debug(logContent);
		} else {
			log.error(logContent);
		}
		String responseBody = null;
		// 204 and 205 carry no content, so their bodies are not read and the response reason is
		// stored instead.
		if (response.body() != null && !(status == HttpStatus.NO_CONTENT.value() || status == HttpStatus.RESET_CONTENT
			.value())) {
			byte[] bodyData = Util.toByteArray(response.body().asInputStream());
			responseBody = Util.decodeOrDefault(bodyData, Util.UTF_8, "");
			// The body stream was consumed above, so the response is rebuilt with the buffered
			// bytes for the decoder to read.
			returnResponse = response.toBuilder().body(bodyData).build();
		}
		if (responseBody == null) {
			responseBody = response.reason();
		}
		LogData logData = new LogData();
		logData.setLogType(LogType.outApi.name());
		logData.setHttpMethod(method);
		logData.setPath(requestTemplate.methodMetadata().template().path());
		logData.setFullPath(requestUrl);
		logData.setParams(requestTemplate.queries() + requestTemplate.bodyTemplate());
		logData.setResultContent(responseBody);
		logData.setStatusCode(status);
		logData.setCost(elapsedTime);
		logService.saveLogEventData(logData);
		return returnResponse;
	}
}
