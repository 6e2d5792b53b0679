/*
 * Settings bound from tcode.common.*, split into a MyBatis-Plus section and a log section. Lombok
 * @Data supplies the accessors that binding uses.
 */
package com.welleren.component.common;

import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "tcode.common")
public class CommonProperties {

    /**
     * No default instance, so this stays null unless some tcode.common.mybatis-plus property is
     * set; the same holds for log below.
     */
    private MybatisPlus mybatisPlus;

    private Log log;

    @Data
    public static class MybatisPlus {

        private List<String> insertBatchExcludeColumn;

    }

    /**
     * 日志保存配置
     */
    @Data
    public static class Log{

        /**
         * 是否开启日志
         */
        private boolean enable;

        /**
         * 日志保存方式
         */
        private String saveType;

        /**
         * 是否保存参数
         */
        private boolean saveParams = true;

        /**
         * 是否保存结果内容
         */
        private boolean saveResultContent = false;

        /**
         * elasticsearch配置
         */
        private Es es = new Es();

    }

    @Data
    public static class Es{

        /**
         * 索引名称
         */
        String indexName = "common-log";
    }
}
