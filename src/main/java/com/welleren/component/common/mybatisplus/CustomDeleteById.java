/*
 * Replaces the deleteById statement with a logical delete for tables whose entity has a
 * @DeleteField column. That delete is an UPDATE that sets the column to the annotation's delval
 * and skips rows that already hold it. Other tables fall back to the parent DeleteById statement.
 */
package com.welleren.component.common.mybatisplus;

import com.baomidou.mybatisplus.core.enums.SqlMethod;
import com.baomidou.mybatisplus.core.injector.methods.DeleteById;
import com.baomidou.mybatisplus.core.metadata.TableInfo;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

public class CustomDeleteById extends DeleteById {
    private static String getSql(TableInfo tableInfo, DeleteFieldInfo deleteFieldInfo) {
        SqlMethod sqlMethod = SqlMethod.LOGIC_DELETE_BY_ID;
        DeleteField statusField = deleteFieldInfo.getField().getAnnotation(DeleteField.class);
        // For column status and the default delval 9, this gives SET status = 9 and AND status !=
        // 9. delval is inserted unquoted into the template along with the table name and key
        // column and property.
        String set = "SET " + deleteFieldInfo.getColumn() + " = " + statusField.delval();
        String where = "AND " + deleteFieldInfo.getColumn() + " != " + statusField.delval();
        return String.format(sqlMethod.getSql(), tableInfo.getTableName(), set, tableInfo.getKeyColumn(), tableInfo.getKeyProperty(), where);
    }

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        DeleteFieldInfo deleteFieldInfo = DeleteFieldCache.getDeleteFieldInfo(tableInfo);
        if (deleteFieldInfo.isEnable()) {
            String sql = getSql(tableInfo, deleteFieldInfo);
            SqlSource sqlSource = this.languageDriver.createSqlSource(this.configuration, sql, Object.class);
            return this.addUpdateMappedStatement(mapperClass, modelClass, this.methodName, sqlSource);
        } else {
            return super.injectMappedStatement(mapperClass, modelClass, tableInfo);
        }

    }
}
