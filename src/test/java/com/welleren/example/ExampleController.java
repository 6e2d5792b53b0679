/*
 * Serves the endpoints the example tests call. These cover request-body and query-parameter
 * validation with the common validators, handlers that throw common exceptions or a plain
 * RuntimeException, and plain map, text and byte responses. Other handlers call back into this
 * same app through ExampleClient, read items through one mapper under different @DS annotations,
 * read tl_common_log directly, or get and put Redis values. The handlers only pass work to a
 * collaborator or throw; what the tests check is how the shared component reacts to these
 * annotations, return values and exceptions.
 */
package com.welleren.example;

import com.welleren.component.common.datasource.DS;
import com.welleren.component.common.exception.CommonError;
import com.welleren.component.common.exception.CommonException;
import com.welleren.component.common.exception.InvalidParamException;
import com.welleren.component.common.exception.UnauthorizedException;
import com.welleren.component.common.redis.CustomRedisTemplate;
import com.welleren.component.common.validation.DictValidator;
import com.welleren.component.common.validation.SetValidator;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Max;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.springdoc.core.annotations.ParameterObject;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
public class ExampleController {

    /**
     * Lazy, so the client is built at its first call, once the server port is known.
     */
    @Lazy
    @Resource
    private ExampleClient exampleClient;

    @Resource
    private ItemMapper itemMapper;

    @Resource
    private ExampleService exampleService;

    @Resource
    private CustomRedisTemplate<String> customRedisTemplate;

    @Resource
    private JdbcTemplate jdbcTemplate;

    /**
     * Bound from a JSON body by form and from query parameters by search, so both routes run the
     * same two field constraints.
     */
    @Data
    public static class ExampleForm {

        @SetValidator(list = {"on", "off"})
        private String state;

        /**
         * Checked against dictionary type color, which ExampleApplication's DictService fills with
         * red and green.
         */
        @DictValidator(dictType = "color")
        private String color;
    }

    @PostMapping("/example/form")
    public ExampleForm form(@Valid @RequestBody ExampleForm form) {
        // Echoes the bound form, so a 200 response shows the values that passed validation.
        return form;
    }

    @GetMapping("/example/search")
    public ExampleForm search(@Valid @ParameterObject ExampleForm form) {
        return form;
    }

    @GetMapping("/example/page")
    public String page(@RequestParam("size") @Max(value = 100, message = "不能大于100") int size) {
        return "size=" + size;
    }

    @GetMapping("/example/invalid")
    public String invalid() {
        // FeignClientTests expects callers to receive this as a 400 with errorCode unknow and this
        // message.
        throw new InvalidParamException("参数错误");
    }

    @GetMapping("/example/unauthorized")
    public String unauthorized() {
        throw new UnauthorizedException("no_login", "未登录");
    }

    @GetMapping("/example/conflict")
    public String conflict() {
        throw new CommonException(HttpStatus.CONFLICT, "conflict", "数据冲突");
    }

    @GetMapping("/example/error/{id}")
    public String error(@PathVariable("id") String id) {
        // The id is appended to the message, so /example/error/42 fails with "示例异常42", which the
        // log test matches.
        throw new RuntimeException("示例异常" + id);
    }

    @GetMapping("/example/users/{id}")
    public Map<String, Object> user(@PathVariable("id") String id) {
        return Map.of("id", id, "name", "user-" + id);
    }

    @GetMapping("/example/text")
    public String text(@RequestParam("name") String name) {
        return "hello " + name;
    }

    @GetMapping("/example/file")
    public byte[] file() {
        return "file content".getBytes(StandardCharsets.UTF_8);
    }

    @GetMapping("/example/feign/users/{id}")
    public Map<String, Object> feignUser(@PathVariable("id") String id) {
        // Calls this same app over HTTP, so the client's error mapping and call logging take part
        // in the request.
        return exampleClient.getUser(id);
    }

    @GetMapping("/example/feign/invalid")
    public CommonError feignInvalid() {
        // The remote 400 surfaces as OutHttpRestException. FeignClientTests expects this endpoint
        // to answer 400 with the same error body, so the exception is passed on to the caller.
        return exampleClient.invalid();
    }

    @GetMapping("/example/items")
    public List<Item> items() {
        // A null wrapper adds no query conditions of its own.
        return itemMapper.selectList(null);
    }

    @DS("second")
    @GetMapping("/example/second/items")
    public List<Item> secondItems() {
        return itemMapper.selectList(null);
    }

    @DS("second")
    @GetMapping("/example/second/both")
    public Map<String, List<Item>> bothItems() {
        // Read from the main source; the map then pairs it with the second-source query below.
        List<Item> mainItems = exampleService.mainItems();
        return Map.of("main", mainItems, "second", itemMapper.selectList(null));
    }

    @DeleteMapping("/example/items/{id}")
    public int deleteItem(@PathVariable("id") Long id) {
        // Returns the number of affected rows, so 0 means no row matched the id.
        return itemMapper.deleteById(id);
    }

    @GetMapping("/example/logs")
    public List<Map<String, Object>> logs() {
        // Ordered by id so tests reading the table over HTTP see a stable order.
        return jdbcTemplate.queryForList("select * from tl_common_log order by id");
    }

    @PutMapping("/example/redis/{key}")
    public void putRedis(@PathVariable("key") String key, @RequestBody String value) {
        // The value stored is the raw request body as a string.
        customRedisTemplate.opsForValue().set(key, value);
    }

    @GetMapping("/example/redis/{key}")
    public String getRedis(@PathVariable("key") String key) {
        // A key that is not present gives null.
        return customRedisTemplate.opsForValue().get(key);
    }
}
