/*
 * MyBatis-Plus entity for items, with a database-generated id and a status field marked
 * @DeleteField for the common mapper.
 */
package com.welleren.example;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.welleren.component.common.mybatisplus.DeleteField;

import lombok.Data;

@Data
public class Item {

    @TableId(type = IdType.AUTO)
    private Long id;

    private String name;

    /**
     * 批量插入时排除，由数据库默认值填充
     */
    private String remark;

    @DeleteField
    private Integer status;
}
