/*
 * Starts the example application with a blank and then an unknown primary data source name, and
 * checks that each startup fails with the matching CommonException message.
 */
package com.welleren.example;

import com.welleren.component.common.exception.CommonException;

import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

class DataSourceStartupTests {

    /**
     * Port 0 lets the OS pick a free port; close is reached only if startup succeeds.
     */
    private void start(String primary) {
        new SpringApplicationBuilder(ExampleApplication.class)
                .run("--server.port=0", "--spring.datasource.dynamic.primary=" + primary).close();
    }

    @Test
    void missingOrUnknownPrimaryStopsStartup() {
        // rootCause unwraps Spring's startup exceptions down to the CommonException from the data
        // source setup.
        assertThatThrownBy(() -> start("")).rootCause()
                .isInstanceOf(CommonException.class).hasMessage("配置默认数据源primary未配置");
        assertThatThrownBy(() -> start("nowhere")).rootCause()
                .isInstanceOf(CommonException.class).hasMessage("配置默认数据源[nowhere]不存在");
    }
}
