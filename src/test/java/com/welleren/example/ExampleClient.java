/*
 * Declares a Feign client whose four GET methods mirror the matching ExampleController endpoints,
 * so tests can call the running app over HTTP. The nested Config supplies the base URL from the
 * example.feign-url property.
 */
package com.welleren.example;

import com.welleren.component.common.exception.CommonError;
import com.welleren.component.common.feign.FeignClient;
import com.welleren.component.common.feign.FeignReqConfig;

import java.io.File;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 调用示例应用自身接口的feign客户端
 */
@FeignClient(ExampleClient.Config.class)
public interface ExampleClient {

    @GetMapping("/example/users/{id}")
    Map<String, Object> getUser(@PathVariable("id") String id);

    @GetMapping("/example/text")
    String text(@RequestParam("name") String name);

    /**
     * The controller answers with raw bytes, and FeignClientTests expects them to arrive as a File
     * holding that content.
     */
    @GetMapping("/example/file")
    File file();

    @GetMapping("/example/invalid")
    CommonError invalid();

    class Config extends FeignReqConfig {

        @Override
        public String getUrl() {
            // Read from the environment when the client is built; ExampleController injects the
            // client lazily for that reason.
            return getProperty("example.feign-url");
        }
    }
}
