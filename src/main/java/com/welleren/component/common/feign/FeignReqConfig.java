/*
 * Base class for per-client Feign settings: subclasses supply getUrl, can read properties through
 * the Environment injected by the registrar, and can override any getter. FeignClintBuilder calls
 * each getter once per client it builds, and the header interceptor calls getHeaders again on
 * every request.
 */
package com.welleren.component.common.feign;

import com.welleren.component.common.exception.OutHttpRestException;
import com.welleren.component.common.feign.support.FileDecoder;
import com.welleren.component.common.feign.support.StringDecoder;

import feign.Client;
import feign.Contract;
import feign.Logger;
import feign.Request;
import feign.RequestInterceptor;
import feign.RequestTemplate;
import feign.Util;
import feign.codec.Decoder;
import feign.codec.Encoder;
import feign.codec.ErrorDecoder;
import feign.form.spring.SpringFormEncoder;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;
import feign.okhttp.OkHttpClient;
import feign.spring.SpringContract;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.env.Environment;
import org.springframework.http.HttpStatus;

/**
 * @描述: feign请求的定制化配置项
 */

public abstract class FeignReqConfig {

    /**
     * Looked up in the template's own headers, which find it in any casing.
     */
    private static final String CONTENT_TYPE = "Content-Type";

    private Environment environment;

    public final void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    /**
     * Works only after setEnvironment; the registrar sets it when it defines the config bean.
     */
    protected String getProperty(String key) {
        return environment.getProperty(key);
    }

    /**
     * 请求的url 必填项
     */
    public abstract String getUrl();

    /**
     * 获取请求头，默认使用全局的请求头，如果存在和请求头类型，这里可以进行重写
     * 将请求头设置为json
     *
     * @param template 请求体的模板
     */
    public Map<String, Collection<String>> getHeaders(RequestTemplate template) {
        // Copies the existing headers and adds a JSON content type only when none is present, so a
        // template already carrying multipart/form-data keeps it.
        Map<String, Collection<String>> map = new HashMap<>(template.headers());
        if (template.headers().get(CONTENT_TYPE) == null) {
            map.put("content-type", Collections.singletonList("application/json"));
        }
        return map;
    }

    /**
     * 获取编码器，默认针对formData 和json 格式进行编码，如有特殊需求子类可以进行重写
     *
     * @return 编码器
     */
    public Encoder getEncoder() {
        // Form and multipart bodies go to the Spring form encoder, which hands other types on to
        // Jackson.
        return new SpringFormEncoder(new JacksonEncoder());
    }

    public Decoder getDecoder() {
        // The decoders wrap each other, with FileDecoder outermost and Jackson innermost.
        return new FileDecoder(new StringDecoder(new JacksonDecoder()));
    }

    public Client getClient() {
        return new OkHttpClient();
    }

    public Contract getContract() {
        return new SpringContract();
    }

    public ErrorDecoder getErrorDecoder() {
        // An unreadable body leaves errorBody null, and HttpStatus.resolve yields null for status
        // codes Spring does not know.
        return (methodKey, response) -> {
            String errorBody = null;
            try {
                if (response.body() != null) {
                    errorBody = Util.toString(new InputStreamReader(response.body()
                        .asInputStream()));
                }
            } catch (IOException ignored) {
            }
            return OutHttpRestException.createOutHttpRestException(HttpStatus.resolve(response.status()), errorBody);
        };
    }

    /**
     * 获取请求拦截器，如果有特殊需求，可以进行拦截
     *
     * @return 请求拦截器
     */
    public RequestInterceptor getRequestInterceptor() {
        return template -> {
        };
    }

    public Request.Options getOptions() {
        return new Request.Options();
    }

    public Logger.Level getLogLevel() {
        // Any level other than NONE makes Feign call FeignClientLogger.logAndRebufferResponse,
        // which records each response.
        return Logger.Level.BASIC;
    }

    public Logger getLogger() {
        return new FeignClientLogger();
    }
}
