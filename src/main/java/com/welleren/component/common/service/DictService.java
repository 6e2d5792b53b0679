package com.welleren.component.common.service;

import com.welleren.component.common.entity.DictData;

import java.util.List;

/**
 * 字典服务，由使用方实现
 */
public interface DictService {

    /**
     * 按字典类型获取字典数据
     */
    List<DictData> getDictDatas(String dictType);
}
