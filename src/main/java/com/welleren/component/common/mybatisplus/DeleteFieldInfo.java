package com.welleren.component.common.mybatisplus;

import java.lang.reflect.Field;

import lombok.Data;

/**
 * 逻辑删除字段信息
 */
@Data
public class DeleteFieldInfo {

    /**
     * 标记@DeleteField的字段
     */
    private Field field;

    /**
     * 字段对应的列名
     */
    private String column;

    /**
     * 是否存在逻辑删除字段
     */
    private boolean enable;
}
