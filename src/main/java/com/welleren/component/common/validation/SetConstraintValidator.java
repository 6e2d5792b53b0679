/*
 * Accepts a string only if it equals one of the values listed on the SetValidator annotation.
 */
package com.welleren.component.common.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * set表达式校验器
 */
public class SetConstraintValidator implements ConstraintValidator<SetValidator, String> {

    private final Set<String> set = new HashSet<>();

    @Override
    public void initialize(SetValidator setValidator) {
        set.addAll(Arrays.asList(setValidator.list()));
    }

    @Override
    public boolean isValid(String s, ConstraintValidatorContext constraintValidatorContext) {
        // A null field fails, since annotation values can't be null; an empty string passes only
        // if it is listed.
        return set.contains(s);
    }
}
