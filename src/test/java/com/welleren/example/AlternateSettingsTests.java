/*
 * Starts the example application with logs saved to Elasticsearch, params and result content
 * disabled, the Feign scan and API docs off, its own LogUserService and one encrypted property,
 * then checks that each setting takes effect. An Elasticsearch stub runs as a separate Java
 * process on a free port for the whole class. The dynamic property method starts it and waits for
 * its port before the context is built, and the @AfterAll method stops it.
 */
package com.welleren.example;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welleren.component.common.entity.LogData;
import com.welleren.component.common.entity.LogUser;
import com.welleren.component.common.openapi.CustomOpenApiWebMvcResource;
import com.welleren.component.common.openapi.OpenApiServerApplicationRunner;
import com.welleren.component.common.service.LogService;
import com.welleren.component.common.service.LogUserService;
import com.welleren.component.common.utils.JasyptEncodeUtils;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * The example with logs stored in the Elasticsearch stand-in, params and result content left out,
 * the Feign scan and the api docs off, its own LogUserService and an encrypted setting.
 */
@SpringBootTest(properties = {
        "tcode.common.log.save-type=es",
        "tcode.common.log.es.index-name=example-log",
        "tcode.common.log.save-params=false",
        "tcode.common.log.save-result-content=false",
        "tcode.common.open-feign.enable=false",
        "springdoc.api-docs.enabled=false"})
@AutoConfigureMockMvc
class AlternateSettingsTests {

    // Static because the @DynamicPropertySource method is static and runs before the context
    // exists; @AfterAll uses the same handle to stop the process.
    private static Process elasticsearchStub;

    // The same port goes into spring.elasticsearch.uris and into the direct HTTP query in
    // findDocument.
    private static int elasticsearchPort;

    @Resource
    private MockMvc mockMvc;

    @Resource
    private ApplicationContext context;

    @Resource
    private LogService logService;

    // Adds a LogUserService bean to this test's context, giving logs the user id u1, which the
    // error test reads back.
    @TestConfiguration
    static class OwnLogUser {
        @Bean
        LogUserService exampleLogUserService() {
            return () -> {
                LogUser user = new LogUser();
                user.setId("u1");
                user.setName("示例用户");
                return user;
            };
        }
    }

    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) throws Exception {
        elasticsearchPort = ExampleTestBase.freePort();
        // Starts the stub source file with the java launcher of the running JVM and shares its
        // console output with the test.
        elasticsearchStub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/ElasticsearchStub.java", String.valueOf(elasticsearchPort)).inheritIO().start();
        // Tries to connect every 100 ms; the assertion fails once i reaches 300, that is after
        // about 30 seconds without a connection.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("localhost", elasticsearchPort)) {
                break;
            } catch (IOException e) {
                assertThat(i).as("Elasticsearch stand-in did not start").isLessThan(300);
                Thread.sleep(100);
            }
        }
        registry.add("spring.elasticsearch.uris", () -> "http://localhost:" + elasticsearchPort);
        // Encrypts the text here and wraps it in ENC(...), so encryptedSettingIsDecrypted can
        // expect the plain text back from the environment.
        registry.add("example.secret", () -> "ENC(" + JasyptEncodeUtils.encode("明文") + ")");
    }

    @AfterAll
    static void stopStub() {
        elasticsearchStub.destroy();
    }

    // Reads the hits of a search on example-log and returns the first _source whose field, as
    // text, equals the value; with no match the test fails.
    private JsonNode findDocument(String field, String value) throws IOException {
        JsonNode hits = new ObjectMapper().readTree(URI.create("http://localhost:" + elasticsearchPort + "/example-log/_search").toURL())
                .path("hits").path("hits");
        for (JsonNode hit : hits) {
            if (hit.path("_source").path(field).asText().equals(value)) {
                return hit.path("_source");
            }
        }
        throw new AssertionError("no document with " + field + " " + value);
    }

    @Test
    void failedRequestBecomesADocumentWithoutParams() throws Exception {
        mockMvc.perform(get("/example/error/7").param("case", "es")).andExpect(status().isInternalServerError());
        JsonNode source = findDocument("fullPath", "/example/error/7");
        assertThat(source.path("logType").asText()).isEqualTo("errorLog");
        assertThat(source.path("statusCode").asInt()).isEqualTo(500);
        assertThat(source.path("userId").asText()).isEqualTo("u1");
        // has must be false: a field cleared because save-params is false must be missing from the
        // document, not present as null.
        assertThat(source.has("params")).isFalse();

        // Saves a record directly through LogService with both fields filled, so the clearing is
        // checked in the service itself and not only in request logging.
        LogData logData = new LogData();
        logData.setTitle("flags");
        logData.setParams("p");
        logData.setResultContent("r");
        logService.saveLogEventData(logData);
        JsonNode saved = findDocument("title", "flags");
        // Either field being present fails the check, so both flags must take effect.
        assertThat(saved.has("params") || saved.has("resultContent")).isFalse();
    }

    @Test
    void feignScanAndApiDocsAreOff() throws Exception {
        // Only the status is compared: with springdoc.api-docs.enabled false the path must not
        // answer 200, whatever other status it gives.
        int apiDocsStatus = mockMvc.perform(get("/v3/api-docs")).andReturn().getResponse().getStatus();
        assertThat(apiDocsStatus).isNotEqualTo(200);
        // With open-feign.enable false the scanner returns no candidates, so no ExampleClient bean
        // exists, and neither of the docs beans is created.
        assertThat(context.getBeansOfType(ExampleClient.class)).isEmpty();
        assertThat(context.getBeansOfType(CustomOpenApiWebMvcResource.class)).isEmpty();
        assertThat(context.getBeansOfType(OpenApiServerApplicationRunner.class)).isEmpty();
    }

    @Test
    void encryptedSettingIsDecrypted() {
        // Reading through the environment checks that the ENC(...) value is decrypted when the
        // property is resolved.
        assertThat(context.getEnvironment().getProperty("example.secret")).isEqualTo("明文");
    }
}
