/*
 * Checks the JSON error bodies of failing example endpoints: each failure maps to its HTTP status,
 * errorCode and message, and validation failures put every offending field into one message built
 * from "[object][field]message;" parts. It also calls CommonExceptionInterceptor directly for a
 * global binding error and runs the Validator against an unknown dictionary type.
 */
package com.welleren.example;

import com.welleren.component.common.exception.CommonError;
import com.welleren.component.common.exception.CommonExceptionInterceptor;
import com.welleren.component.common.validation.DictValidator;

import jakarta.annotation.Resource;
import jakarta.validation.Validator;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindException;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class ErrorResponseTests extends ExampleTestBase {

    @Resource
    private Validator validator;

    /**
     * Checks the status together with both fields of the JSON error body.
     */
    private void expectError(RequestBuilder request, int status, String errorCode, String message) throws Exception {
        mockMvc.perform(request)
                .andExpect(status().is(status))
                .andExpect(jsonPath("$.errorCode").value(errorCode))
                .andExpect(jsonPath("$.message").value(message));
    }

    @Test
    void exceptionsAnswerWithTheirStatusAndBody() throws Exception {
        // Each endpoint raises a different failure; an unexpected error on /example/error/1
        // becomes a 500 with code "-1" and a generic message.
        expectError(get("/example/invalid"), 400, "unknow", "参数错误");
        expectError(get("/example/unauthorized"), 401, "no_login", "未登录");
        expectError(get("/example/conflict"), 409, "conflict", "数据冲突");
        expectError(get("/example/error/1"), 500, "-1", "系统异常");
    }

    @Test
    void invalidBodyReportsEachField() throws Exception {
        // Both fields fail in one request; containsString is used because the order of the two
        // parts in the message is not fixed.
        mockMvc.perform(post("/example/form").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"state\":\"maybe\",\"color\":\"blue\"}"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errorCode").value("params_validator_error"))
                .andExpect(jsonPath("$.message").value(containsString("[exampleForm][state]输入字符串不在允许范围内;")))
                .andExpect(jsonPath("$.message").value(containsString("[exampleForm][color]输入字符串不在字典范围内;")));
    }

    @Test
    void listedValueAndBlankDictValuePass() throws Exception {
        // "on" is an allowed state, and an empty color passes the dictionary check instead of
        // being reported.
        mockMvc.perform(post("/example/form").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"state\":\"on\",\"color\":\"\"}"))
                .andExpect(status().isOk());
    }

    @Test
    void invalidRequestParamIsNamed() throws Exception {
        // A request parameter rather than a body field, so the message names only the parameter:
        // size 500 breaks the limit of 100.
        mockMvc.perform(get("/example/page").param("size", "500"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errorCode").value("params_validator_error"))
                .andExpect(jsonPath("$.message").value("[size]不能大于100;"));
    }

    @Test
    void globalBindingErrorIsListedWithoutField() {
        // Built by hand because a global error has no field; the interceptor then leaves the field
        // brackets empty.
        BeanPropertyBindingResult result = new BeanPropertyBindingResult(new ExampleController.ExampleForm(), "exampleForm");
        result.reject("mismatch", "状态与颜色不匹配");
        ResponseEntity<CommonError> response = new CommonExceptionInterceptor().validatorExceptionHandler(new BindException(result));
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        // Example: object exampleForm, no field and message 状态与颜色不匹配 give
        // "[exampleForm][]状态与颜色不匹配;".
        assertThat(response.getBody().getMessage()).isEqualTo("[exampleForm][]状态与颜色不匹配;");
    }

    /**
     * Its field names a dictionary type that the example's dictionary does not contain.
     */
    static class UnknownDict {
        @DictValidator(dictType = "unknown")
        String value = "x";
    }

    @Test
    void unknownDictTypeFails() {
        // Bean Validation wraps the validator's exception, so rootCause is used to reach the
        // message naming the missing type.
        assertThatThrownBy(() -> validator.validate(new UnknownDict()))
                .rootCause().hasMessage("[unknown]字典类型不存在");
    }
}
