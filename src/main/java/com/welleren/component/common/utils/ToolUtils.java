/*
 * Shared helpers for JSON conversion through one Jackson ObjectMapper and for turning an
 * exception's stack trace into text.
 */
package com.welleren.component.common.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 通用工具类
 */
public class ToolUtils {

    /**
     * One default-configured mapper is shared; Jackson mappers can be used from many threads once
     * configured.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * JSON文本转为对象
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return OBJECT_MAPPER.readValue(text, clazz);
        } catch (JsonProcessingException e) {
            // Jackson's checked exception is rethrown unchecked with the cause kept, so malformed
            // text and a mismatched target class both end here and callers need no try block.
            throw new IllegalArgumentException("JSON解析失败", e);
        }
    }

    /**
     * 对象转为JSON文本
     */
    public static String toJSONString(Object object) {
        try {
            return OBJECT_MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("JSON序列化失败", e);
        }
    }

    /**
     * 异常堆栈转为文本
     */
    public static String printExceptionDetail(Throwable exception) {
        StringWriter writer = new StringWriter();
        // The text holds the full chain, including causes and suppressed exceptions, just as it
        // would print to the console.
        exception.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
