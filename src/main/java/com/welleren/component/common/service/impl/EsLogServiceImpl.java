/*
 * Saves log records as documents in one fixed Elasticsearch index, after clearing params and
 * result content when the common log settings disable them.
 */
package com.welleren.component.common.service.impl;

import com.welleren.component.common.CommonProperties;
import com.welleren.component.common.entity.LogData;
import com.welleren.component.common.service.LogService;

import jakarta.annotation.Resource;

import org.springframework.data.elasticsearch.client.elc.ElasticsearchTemplate;
import org.springframework.data.elasticsearch.core.mapping.IndexCoordinates;

/**
 * 日志保存到elasticsearch索引
 */
public class EsLogServiceImpl implements LogService {

    private final ElasticsearchTemplate elasticsearchTemplate;

    private final IndexCoordinates index;

    @Resource
    private CommonProperties commonProperties;

    /**
     * The index is fixed here, so every save goes to the same index, such as example-log in the
     * tests.
     */
    public EsLogServiceImpl(ElasticsearchTemplate elasticsearchTemplate, String indexName) {
        this.elasticsearchTemplate = elasticsearchTemplate;
        this.index = IndexCoordinates.of(indexName);
    }

    @Override
    public void saveLogEventData(LogData logData) {
        // Like DbLogServiceImpl, this clears the fields on the caller's own LogData.
        if (!commonProperties.getLog().isSaveParams()) {
            logData.setParams(null);
        }
        if (!commonProperties.getLog().isSaveResultContent()) {
            logData.setResultContent(null);
        }
        // The tests show that a field cleared above is absent from the stored document, not stored
        // as null.
        elasticsearchTemplate.save(logData, index);
    }
}
