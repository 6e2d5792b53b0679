package com.welleren.component.common.utils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 列表数据填充处理工具
 */
public class ListFillUtils {

    /**
     * 填充名字
     * @param list 待填充的列表
     * @param idGetter id获取器
     * @param nameSetter name设置器
     * @param queryFunction 查询函数
     * @param <T> 待填充的数据类型
     * @param <V> id-name的名字类型
     */
    public static <T, V> void fillName(List<T> list, IdGetter<T> idGetter, NameSetter<T, V> nameSetter, IdNameQueryFunction<V> queryFunction) {
        // A null or empty list is left as is, and the query function is not called.
        if (CollectionUtils.isNotEmpty(list)) {
            // A set means duplicate ids reach the query only once.
            Set<String> ids = new HashSet<>();
            for (T t : list) {
                ids.add(idGetter.getId(t));
            }
            Map<String, V> idNameMap = queryFunction.query(ids);
            // A null result from the query leaves every item unchanged.
            if (idNameMap != null) {
                for (T t : list) {
                    String id = idGetter.getId(t);
                    // Items whose id has no entry keep their current name. A key mapped to null
                    // still calls the setter with null.
                    if (idNameMap.containsKey(id)) {
                        V name = idNameMap.get(id);
                        nameSetter.setName(t, name);
                    }
                }
            }
        }
    }

    /**
     * id获取器
     * @param <T> 目标列表类型
     */
    public interface IdGetter<T> {
        String getId(T t);
    }

    /**
     * name设置器
     * @param <T> 目标列表类型
     */
    public interface NameSetter<T, V> {
        void setName(T t, V name);
    }

    /**
     * id名称查找方法
     * @param <V> 名字类型
     */
    public interface IdNameQueryFunction<V> {
        Map<String, V> query(Set<String> ids);
    }
}
