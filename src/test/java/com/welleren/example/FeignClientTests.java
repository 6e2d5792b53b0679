/*
 * Exercises the common Feign support against the running app itself. ExampleClient calls return a
 * map, a string and a File. A remote 400 becomes an OutHttpRestException, which a controller
 * passes on with the same status and body. The exception keeps the raw body as its message for 502
 * and 404 responses. Each client call is also logged as an outApi row in tl_common_log. One test
 * checks that FeignReqConfig.getHeaders keeps a content-type header given in lower case.
 */
package com.welleren.example;

import com.welleren.component.common.exception.OutHttpRestException;

import feign.RequestTemplate;

import jakarta.annotation.Resource;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class FeignClientTests extends ExampleTestBase {

    /**
     * Injected into the test instance after the context has started, so the server port is already
     * known.
     */
    @Resource
    private ExampleClient exampleClient;

    @Test
    void clientReturnsObjectStringAndFile() {
        assertThat(exampleClient.getUser("7")).containsEntry("id", "7").containsEntry("name", "user-7");
        assertThat(exampleClient.text("feign")).isEqualTo("hello feign");
        assertThat(exampleClient.file()).hasContent("file content");
    }

    @Test
    void contentTypeInAnyCasingIsKept() {
        RequestTemplate template = new RequestTemplate().header("content-type", "text/plain");
        // The header was set in lower case; getHeaders must still return it under that key with
        // its single value.
        assertThat(new ExampleClient.Config().getHeaders(template).get("content-type")).containsExactly("text/plain");
    }

    @Test
    void remoteErrorIsThrownAndPassedOn() throws Exception {
        // The handler throws InvalidParamException. The client turns the 400 into
        // OutHttpRestException with errorCode unknow and the server's message.
        assertThatThrownBy(exampleClient::invalid).isInstanceOfSatisfying(OutHttpRestException.class, e -> {
            assertThat(e.getHttpStatus()).isEqualTo(HttpStatus.BAD_REQUEST);
            assertThat(e.getError().getErrorCode()).isEqualTo("unknow");
            assertThat(e.getError().getMessage()).isEqualTo("参数错误");
        });
        // The strict JSON match means the body passed on may hold exactly these two fields.
        mockMvc.perform(get("/example/feign/invalid"))
                .andExpect(status().isBadRequest())
                .andExpect(content().json("{\"errorCode\":\"unknow\",\"message\":\"参数错误\"}", true));
    }

    @Test
    void serverErrorOrOtherBodyKeepsRawBody() {
        String commonErrorBody = "{\"errorCode\":\"-1\",\"message\":\"系统异常\"}";
        // For a 502, the body is not parsed even though it has CommonError's shape: errorCode is
        // unknow and the whole JSON text becomes the message.
        OutHttpRestException serverError = OutHttpRestException.createOutHttpRestException(HttpStatus.BAD_GATEWAY, commonErrorBody);
        assertThat(serverError.getError().getErrorCode()).isEqualTo("unknow");
        assertThat(serverError.getError().getMessage()).isEqualTo(commonErrorBody);
        // For a 404 with plain text, that text becomes the message.
        OutHttpRestException notFound = OutHttpRestException.createOutHttpRestException(HttpStatus.NOT_FOUND, "not here");
        assertThat(notFound.getError().getErrorCode()).isEqualTo("unknow");
        assertThat(notFound.getError().getMessage()).isEqualTo("not here");
    }

    @Test
    void eachCallIsSavedAsOutApiRecord() {
        exampleClient.text("logged");
        // queryForMap needs exactly one matching row, so only one call with name=logged may be
        // logged in this database.
        Map<String, Object> row = jdbcTemplate.queryForMap(
                "select * from tl_common_log where log_type = 'outApi' and full_path like '%name=logged'");
        // PATH has neither host nor query string, FULL_PATH ends with the query string, and
        // RESULT_CONTENT holds the response body.
        assertThat(row).containsEntry("HTTP_METHOD", "GET").containsEntry("PATH", "/example/text")
                .containsEntry("STATUS_CODE", 200).containsEntry("RESULT_CONTENT", "hello logged");
        assertThat((String) row.get("FULL_PATH")).endsWith("/example/text?name=logged");
        assertThat(row.get("COST")).isNotNull();
    }
}
