/*
 * Holds one data source name per thread, which DynamicDataSource reads on every connection lookup,
 * so setting it on one thread never affects another.
 */
package com.welleren.component.common.datasource;

/**
 * 当前线程使用的数据源名称
 */
public class DynamicDataSourceContextHolder {

    private static final ThreadLocal<String> CONTEXT_HOLDER = new ThreadLocal<>();

    public static void setDataSourceType(String dataSourceType) {
        CONTEXT_HOLDER.set(dataSourceType);
    }

    public static String getDataSourceType() {
        return CONTEXT_HOLDER.get();
    }

    public static void clearDataSourceType() {
        // remove drops the entry entirely, letting a reused thread fall back to the default data
        // source instead of keeping an earlier name.
        CONTEXT_HOLDER.remove();
    }
}
