/*
 * Checks that the common request logging writes a tl_common_log row for requests ending in 400 or
 * 500, and none for one that succeeds. Each request carries its own case parameter. Rows are found
 * by matching that value inside the stored PARAMS text, so tests sharing the database don't pick
 * up each other's rows.
 */
package com.welleren.example;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class FailedRequestLogTests extends ExampleTestBase {

    /**
     * Wrapping the value in % on both sides matches it anywhere in the PARAMS text.
     */
    private List<Map<String, Object>> rowsWithParam(String value) {
        return jdbcTemplate.queryForList("select * from tl_common_log where params like ?", "%" + value + "%");
    }

    @Test
    void failedRequestsLeaveALogRow() throws Exception {
        // size 500 breaks @Max(100), giving 400. X-Forwarded-For lists client-a before proxy-b,
        // and the row is expected to record client-a as IP.
        mockMvc.perform(get("/example/page").param("size", "500").param("case", "bad-param")
                        .header("X-Forwarded-For", "client-a, proxy-b"))
                .andExpect(status().isBadRequest());
        mockMvc.perform(get("/example/error/42").param("case", "server-error"))
                .andExpect(status().isInternalServerError());

        Map<String, Object> badParam = rowsWithParam("bad-param").get(0);
        assertThat(badParam).containsEntry("LOG_TYPE", "errorLog").containsEntry("STATUS_CODE", 400)
                .containsEntry("PATH", "/example/page").containsEntry("FULL_PATH", "/example/page")
                .containsEntry("HTTP_METHOD", "GET").containsEntry("IP", "client-a");
        // Each query parameter is stored as a JSON array of its values, so size=500 appears as
        // "size":["500"].
        assertThat((String) badParam.get("PARAMS")).contains("\"size\":[\"500\"]");
        assertThat((String) badParam.get("EXCEPTION_STACK")).startsWith("jakarta.validation.ConstraintViolationException");

        Map<String, Object> serverError = rowsWithParam("server-error").get(0);
        // PATH holds the route pattern and FULL_PATH the concrete path, while PATH_PARAMS keeps id
        // as JSON. Without a forwarding header, IP is MockMvc's default remote address, 127.0.0.1.
        assertThat(serverError).containsEntry("STATUS_CODE", 500).containsEntry("PATH", "/example/error/{id}")
                .containsEntry("FULL_PATH", "/example/error/42").containsEntry("PATH_PARAMS", "{\"id\":\"42\"}")
                .containsEntry("IP", "127.0.0.1");
        assertThat((String) serverError.get("EXCEPTION_STACK")).startsWith("java.lang.RuntimeException: 示例异常42");
        assertThat(serverError.get("COST")).isNotNull();
        assertThat(serverError.get("CREATE_TIME")).isNotNull();
    }

    @Test
    void successfulRequestLeavesNone() throws Exception {
        // The handler returns 200, so no row carrying case=success may exist.
        mockMvc.perform(get("/example/users/5").param("case", "success")).andExpect(status().isOk());
        assertThat(rowsWithParam("success")).isEmpty();
    }
}
