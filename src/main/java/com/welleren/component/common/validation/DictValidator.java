/*
 * Marks a field whose value must be an entry of the named dictionary type; Bean Validation runs
 * DictConstraintValidator for the check.
 */
package com.welleren.component.common.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字典类型校验
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = {DictConstraintValidator.class})
public @interface DictValidator {

    /**
     * 字典类型
     */
    String dictType();

    // Example in an error report: "[exampleForm][color]输入字符串不在字典范围内;".
    String message() default "输入字符串不在字典范围内";

    // groups and payload are members that Bean Validation requires of every constraint annotation.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

}
