package com.welleren.component.common.utils;

import java.io.InputStream;
import java.util.Map;

import org.jasypt.intf.service.JasyptStatelessService;
import org.springframework.core.io.ClassPathResource;
import org.yaml.snakeyaml.Yaml;

/**
 * Jasypt加密工具类
 */
@SuppressWarnings("all")
public class JasyptEncodeUtils {

    /**
     * Jasypt加密
     * @param content 需要加密的文本
     * @return 加密后的文本
     */
    public static String encode(String content) {
        // Settings are read on every call from the jasypt.encryptor node of
        // default-application.yml on the classpath.
        Map map = readYml();
        String password = (String) map.get("password");
        String algorithm = (String) map.get("algorithm");
        String ivGeneratorClassname = (String) map.get("iv-generator-classname");
        JasyptStatelessService service = new JasyptStatelessService();
        // Only password, algorithm and IV generator class name come from the file. Every other
        // positional setting is passed as null.
        return service.encrypt(content, password, null, null, algorithm, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                ivGeneratorClassname, null, null);
    }

    /**
     * 读取jasypt的配置
     * @return 加密配置
     */
    private static Map readYml() {
        Yaml yaml = new Yaml();
        // 读取默认yml文件，也可在jar包内读取
        try (InputStream inputStream = new ClassPathResource("default-application.yml").getInputStream()) {
            // A missing file, or a root, jasypt or encryptor node that is not a map, ends in the
            // catch below, which throws with that cause.
            Map stringObjectMap = yaml.load(inputStream);

            // 取jasypt节点下面的数据
            Object jasypt = stringObjectMap.get("jasypt");

            // 取encryptor节点下面的数据
            Object encryptor = ((Map) jasypt).get("encryptor");

            // 返回值
            return (Map) encryptor;
        }catch (Exception e) {
            throw new IllegalStateException("读取jasypt配置失败", e);
        }
    }
}
