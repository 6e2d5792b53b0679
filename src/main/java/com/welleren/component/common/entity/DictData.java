package com.welleren.component.common.entity;

import lombok.Data;

/**
 * 字典数据
 */
@Data
public class DictData {

    /**
     * 字典项名称
     */
    private String name;
}
