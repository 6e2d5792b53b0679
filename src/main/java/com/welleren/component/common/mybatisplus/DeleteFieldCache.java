/*
 * Finds the entity field annotated with @DeleteField for each table and caches the result by table
 * name, so CustomDeleteById scans each table's fields only on its first lookup.
 */
package com.welleren.component.common.mybatisplus;

import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteFieldCache {

    /**
     * 以表名为键缓存，请保证 @TableName 唯一
     */
    private static final Map<String, DeleteFieldInfo> DELETE_FIELD_INFO_MAP = new HashMap<>();

    public static DeleteFieldInfo getDeleteFieldInfo(TableInfo tableInfo) {
        DeleteFieldInfo deleteFieldInfo = DELETE_FIELD_INFO_MAP.get(tableInfo.getTableName());
        // A table with no annotated field still gets an entry, so it is not scanned again.
        if (deleteFieldInfo == null) {
            deleteFieldInfo = new DeleteFieldInfo();
            List<TableFieldInfo> list = tableInfo.getFieldList();
            for (TableFieldInfo tableField : list) {
                // When several fields carry the annotation, the last one in the field list wins.
                if (tableField.getField().isAnnotationPresent(DeleteField.class)) {
                    deleteFieldInfo.setField(tableField.getField());
                    deleteFieldInfo.setColumn(tableField.getColumn());
                    deleteFieldInfo.setEnable(true);
                }
            }
            DELETE_FIELD_INFO_MAP.put(tableInfo.getTableName(), deleteFieldInfo);
        }
        return deleteFieldInfo;
    }
}
