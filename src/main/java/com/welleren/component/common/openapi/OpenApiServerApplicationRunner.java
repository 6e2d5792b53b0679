/*
 * After startup, builds this instance's base URL from the local host address, the bound port and
 * the context path, and keeps it in a static field for CustomOpenApiWebMvcResource. It also logs
 * where the API docs are.
 */
package com.welleren.component.common.openapi;

import jakarta.annotation.Resource;

import java.net.InetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.core.env.Environment;

/**
 * 启动后记录本实例的地址，并打印api文档地址
 */
public class OpenApiServerApplicationRunner implements ApplicationRunner {
    private static final Logger log = LoggerFactory.getLogger(OpenApiServerApplicationRunner.class);

    /**
     * volatile so request threads see the value written by the startup thread; null until run has
     * finished.
     */
    private static volatile String serverUrl;

    @Resource
    private Environment environment;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        String host = InetAddress.getLocalHost().getHostAddress();
        // local.server.port holds the port actually bound, which matters when server.port is 0.
        String port = environment.getProperty("local.server.port");
        String contextPath = environment.getProperty("server.servlet.context-path", "");
        serverUrl = "http://" + host + ":" + port + contextPath;
        log.info("API文档地址：{}{}", serverUrl, environment.getProperty("springdoc.api-docs.path", "/v3/api-docs"));
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
