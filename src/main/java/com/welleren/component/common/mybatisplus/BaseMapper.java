package com.welleren.component.common.mybatisplus;

import java.util.Collection;

/**
 * 自定义批量插入mapper
 *
 * @param <T> the type parameter
 */
public interface BaseMapper<T> extends com.baomidou.mybatisplus.core.mapper.BaseMapper<T> {

    /**
     * 批量插入
     *
     * @param entityList 实体列表
     * @return int int
     */
    int insertBatchSomeColumn(Collection<T> entityList);
}
