/*
 * Reads all items under @DS("main"), so ExampleController.bothItems, annotated for the second
 * source, can still get main-source rows.
 */
package com.welleren.example;

import com.welleren.component.common.datasource.DS;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 读取主库，供其他数据源的方法调用
 */
@Service
public class ExampleService {

    @Resource
    private ItemMapper itemMapper;

    @DS("main")
    public List<Item> mainItems() {
        return itemMapper.selectList(null);
    }
}
