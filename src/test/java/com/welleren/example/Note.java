/*
 * Entity with only an auto-increment id and a name, and no @DeleteField column.
 */
package com.welleren.example;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

/**
 * 没有逻辑删除字段的表
 */
@Data
public class Note {

    @TableId(type = IdType.AUTO)
    private Long id;

    private String name;
}
