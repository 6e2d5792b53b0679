/*
 * Adjusts the SQL methods MyBatis-Plus injects for each mapper. For entities with a primary key,
 * it swaps the stock deleteById and batch-delete methods for the custom logical-delete versions.
 * It also adds insertBatchSomeColumn, which leaves out any columns named in the configured exclude
 * list. Entities without a key keep the default list and cause a warning.
 */
package com.welleren.component.common.mybatisplus;

import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.injector.DefaultSqlInjector;
import com.baomidou.mybatisplus.core.injector.methods.DeleteBatchByIds;
import com.baomidou.mybatisplus.core.injector.methods.DeleteById;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.extension.injector.methods.InsertBatchSomeColumn;
import com.welleren.component.common.CommonProperties;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomSqlInjector extends DefaultSqlInjector {

    private static final Logger log = LoggerFactory.getLogger(CustomSqlInjector.class);
    private final CommonProperties commonProperties;

    public CustomSqlInjector(CommonProperties commonProperties) {
        this.commonProperties = commonProperties;
    }

    @Override
    public List<AbstractMethod> getMethodList(Class<?> mapperClass, TableInfo tableInfo) {
        List<AbstractMethod> methods = super.getMethodList(mapperClass, tableInfo);
        //只有存在ID形实体才需要注入一下SQL
        if (tableInfo.havePK()) {
            //移除mybatis-plus默认的deleteById\deleteBatchIds，使用自己的逻辑删除方式
            remove(methods);
            // CustomDeleteById extends DeleteById, so adding it before remove() runs would get it
            // stripped again.
            methods.add(new CustomDeleteById());
            methods.add(new CustomDeleteBatchByIds());

            // 批量插入时明确指定排除插入字段
            if (CollectionUtils.isNotEmpty(commonProperties.getMybatisPlus().getInsertBatchExcludeColumn())) {
                // A field is kept only if its column is not in the exclude list, so with
                // [create_time] configured, create_time is left out of batch inserts. The list is
                // read from the properties each time the predicate runs.
                methods.add(new InsertBatchSomeColumn(f -> !commonProperties.getMybatisPlus().getInsertBatchExcludeColumn().contains(f.getColumn())));
                log.warn("使用批量插入方法【insertBatchSomeColumn】时会忽略字段{},可以通过修改【tcode.common.mybatis-plus.insert-batch-exclude-column】修改默认配置", commonProperties.getMybatisPlus().getInsertBatchExcludeColumn());
            } else {
                methods.add(new InsertBatchSomeColumn());
            }
        } else {
            //表没有注入KeyProperty时记录一条警告消息
            log.warn("{} ,没有找到 @TableId 注解，或者名称为 id 的字段, 没有设置数据库主键不能使用 Mybatis-Plus 'xxById' 方法。", tableInfo.getEntityType());
        }
        return methods;
    }

    private void remove(List<AbstractMethod> ms) {
        Iterator<AbstractMethod> iterator = ms.iterator();
        while (iterator.hasNext()) {
            AbstractMethod m = iterator.next();
            // instanceof also matches subclasses of these two types.
            if (m instanceof DeleteById) {
                iterator.remove();
            } else if (m instanceof DeleteBatchByIds) {
                iterator.remove();
            }
        }
    }
}
