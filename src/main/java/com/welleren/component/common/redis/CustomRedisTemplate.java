/*
 * A RedisTemplate that is ready on construction, with plain string keys and hash keys and JSON
 * values and hash values over the given connection factory.
 */
package com.welleren.component.common.redis;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * 字符串键、JSON值的RedisTemplate
 */
public class CustomRedisTemplate<T> extends RedisTemplate<String, T> {

    public CustomRedisTemplate(RedisConnectionFactory redisConnectionFactory) {
        setConnectionFactory(redisConnectionFactory);
        setKeySerializer(RedisSerializer.string());
        setHashKeySerializer(RedisSerializer.string());
        setValueSerializer(RedisSerializer.json());
        setHashValueSerializer(RedisSerializer.json());
        // Needed because the template is built with new: RedisTemplate refuses operations until it
        // has been initialized.
        afterPropertiesSet();
    }
}
