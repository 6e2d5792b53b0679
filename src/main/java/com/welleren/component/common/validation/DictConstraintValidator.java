/*
 * Checks a string field against the names of one dictionary type's entries, loaded once through
 * DictService when the validator is set up; blank values pass.
 */
package com.welleren.component.common.validation;

import com.welleren.component.common.entity.DictData;
import com.welleren.component.common.exception.CommonException;
import com.welleren.component.common.service.DictService;
import com.welleren.component.common.utils.SpringUtils;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 字典类型校验器
 */
public class DictConstraintValidator implements ConstraintValidator<DictValidator, String> {

    /**
     * Filled once in initialize and only read by isValid afterward.
     */
    private final Set<String> set = new HashSet<>();

    @Override
    public void initialize(DictValidator dict) {
        String dictType = dict.dictType();
        // 从缓存中获取字典信息
        DictService dictService = SpringUtils.getBean(DictService.class);

        List<DictData> dictDataList = dictService.getDictDatas(dictType);
        // An unknown or empty dictionary type fails at setup rather than rejecting every value
        // later.
        if (CollectionUtils.isEmpty(dictDataList))  throw new CommonException(String.format("[%s]字典类型不存在", dictType));

        for (DictData dictData : dictDataList) {
            // Matching is on getName, exact and case-sensitive, since HashSet compares with
            // equals.
            set.add(dictData.getName());
        }
    }

    @Override
    public boolean isValid(String s, ConstraintValidatorContext constraintValidatorContext) {
        if (StringUtils.isBlank(s)) return true;
        return set.contains(s);
    }

}
