/*
 * Registers a generic CustomRedisTemplate built on the application's RedisConnectionFactory. The
 * class lacks @Configuration, so it is registered only where imported.
 */
package com.welleren.component.common.config;

import com.welleren.component.common.redis.CustomRedisTemplate;

import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.RedisConnectionFactory;

public class RedisConfiguration {

    @Bean
    public <T> CustomRedisTemplate<T> customRedisTemplate(RedisConnectionFactory redisConnectionFactory){

        return new CustomRedisTemplate<>(redisConnectionFactory);
    }
}
