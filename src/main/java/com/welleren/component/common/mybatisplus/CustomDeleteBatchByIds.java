/*
 * Decides per table, when the mapper's statements are injected, how deleteBatchIds behaves: if
 * DeleteFieldCache finds a @DeleteField column, the batch delete becomes an UPDATE setting that
 * column to its delete value; otherwise the library's own statement is built.
 */
package com.welleren.component.common.mybatisplus;

import com.baomidou.mybatisplus.core.enums.SqlMethod;
import com.baomidou.mybatisplus.core.injector.methods.DeleteBatchByIds;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlScriptUtils;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

public class CustomDeleteBatchByIds extends DeleteBatchByIds {
    /**
     * Fills the LOGIC_DELETE_BATCH_BY_IDS template like CustomDeleteById does, with the id list of
     * the deleteBatchIds parameter in the IN clause.
     */
    private static String getSql(TableInfo tableInfo, DeleteFieldInfo deleteFieldInfo) {
        SqlMethod sqlMethod = SqlMethod.LOGIC_DELETE_BATCH_BY_IDS;
        DeleteField statusField = deleteFieldInfo.getField().getAnnotation(DeleteField.class);
        // Example: column status with delval 9 gives "SET status = 9" and "AND status != 9", so
        // rows already at 9 are not counted; deleting ids 1, 2, 3 when 1 is already deleted
        // reports 2.
        String set = "SET " + deleteFieldInfo.getColumn() + " = " + statusField.delval();
        String where = "AND " + deleteFieldInfo.getColumn() + " != " + statusField.delval();
        // Builds a MyBatis foreach over the collection parameter named by COLL, binding each
        // element as #{item} and joining them with COMMA.
        String ids = SqlScriptUtils.convertForeach("#{item}", COLL, null, "item", COMMA);
        // Arguments fill the template's placeholders in order: table name, SET clause, key column,
        // id list, extra condition.
        return String.format(sqlMethod.getSql(), tableInfo.getTableName(), set, tableInfo.getKeyColumn(), ids, where);
    }

    @Override
    public MappedStatement injectMappedStatement(Class<?> mapperClass, Class<?> modelClass, TableInfo tableInfo) {
        DeleteFieldInfo deleteFieldInfo = DeleteFieldCache.getDeleteFieldInfo(tableInfo);
        // Tables with no @DeleteField field keep the library's physical delete.
        if (deleteFieldInfo.isEnable()) {
            String sql = getSql(tableInfo, deleteFieldInfo);
            SqlSource sqlSource = this.languageDriver.createSqlSource(this.configuration, sql, Object.class);
            // Registered as an update statement, so the mapper returns the count of rows it
            // changed.
            return this.addUpdateMappedStatement(mapperClass, modelClass, this.methodName, sqlSource);
        } else {
            return super.injectMappedStatement(mapperClass, modelClass, tableInfo);
        }
    }
}
