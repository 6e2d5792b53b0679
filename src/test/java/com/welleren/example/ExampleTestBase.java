/*
 * Shared base for the integration tests. Each subclass boots the whole app on a random port with
 * MockMvc available. Before the context starts, the @DynamicPropertySource hook launches an
 * embedded Redis on a free port and points spring.data.redis.port at it. Subclasses send
 * in-process requests through mockMvc and inspect tables with jdbcTemplate.
 */
package com.welleren.example;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.net.ServerSocket;

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

import redis.embedded.RedisServer;

/**
 * Boots the example application on a random port, with an embedded Redis on a free port.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
public abstract class ExampleTestBase {

    /**
     * Static because the property hook that starts it is static.
     */
    private static RedisServer redisServer;

    @Resource
    protected MockMvc mockMvc;

    @Resource
    protected JdbcTemplate jdbcTemplate;

    @DynamicPropertySource
    static void redis(DynamicPropertyRegistry registry) throws IOException {
        int port = freePort();
        redisServer = new RedisServer(port);
        redisServer.start();
        // The server is stopped only at JVM exit, so a context kept across test classes can go on
        // using it; an IOException on stop is ignored.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                redisServer.stop();
            } catch (IOException ignored) {
            }
        }));
        // Given as a supplier, so Spring reads the chosen port when the property is resolved.
        registry.add("spring.data.redis.port", () -> port);
    }

    static int freePort() throws IOException {
        // Binding to port 0 lets the OS choose a free port. It is read and then released when the
        // socket closes, so Redis can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
