/*
 * Marks a String field whose value must be one of list(); SetConstraintValidator does the check at
 * runtime.
 */
package com.welleren.component.common.validation;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * set表达式校验
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = {SetConstraintValidator.class})
public @interface SetValidator {

    /**
     * 校验的范围
     */
    String[] list();

    // Shown when the value is not among list(); groups and payload are the standard Bean
    // Validation attributes.
    String message() default "输入字符串不在允许范围内";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

}
