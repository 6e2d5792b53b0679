/*
 * Checks two things on the running app. First, the generated OpenAPI document lists the example
 * form and search endpoints and names this machine's address with the random port as its server.
 * Second, common default settings sit alongside the application's own values. It reads the local
 * port, the Spring Environment and the bound CommonProperties.
 */
package com.welleren.example;

import com.welleren.component.common.CommonProperties;

import jakarta.annotation.Resource;

import java.net.InetAddress;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.core.env.Environment;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class SettingsAndApiDocsTests extends ExampleTestBase {

    @LocalServerPort
    private int port;

    @Resource
    private Environment environment;

    @Resource
    private CommonProperties commonProperties;

    @Test
    void apiDocsListExamplePathsWithTheRunnerAddressAsServer() throws Exception {
        // The expected server URL uses the local host's IP address rather than localhost, plus the
        // random port.
        mockMvc.perform(get("/v3/api-docs"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.paths['/example/form'].post").exists())
                .andExpect(jsonPath("$.paths['/example/search'].get").exists())
                .andExpect(jsonPath("$.servers[0].url")
                        .value("http://" + InetAddress.getLocalHost().getHostAddress() + ":" + port));
    }

    @Test
    void defaultSettingsYieldToTheApplication() {
        assertThat(environment.getProperty("jasypt.encryptor.algorithm")).isEqualTo("PBEWITHHMACSHA512ANDAES_256");
        // Only remark is excluded, the Item field left to the database default on batch inserts.
        assertThat(commonProperties.getMybatisPlus().getInsertBatchExcludeColumn()).containsExactly("remark");
    }
}
