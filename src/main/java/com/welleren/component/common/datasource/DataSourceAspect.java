package com.welleren.component.common.datasource;

import java.util.Objects;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.annotation.Order;

@Aspect
@Order(1)
public class DataSourceAspect {

    @Pointcut("@annotation(com.welleren.component.common.datasource.DS)" +
            "|| @within(com.welleren.component.common.datasource.DS)"
    )
    public void dsPointCut() {

    }

    @Around("dsPointCut()")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        DS ds = getDataSource(point);
        String previous = DynamicDataSourceContextHolder.getDataSourceType();
        if (ds != null) {
            DynamicDataSourceContextHolder.setDataSourceType(ds.value());
        }
        try {
            return point.proceed();
        } finally {
            // On every exit, including when ds was null or proceed threw, the caller's routing key
            // is restored, or cleared when there was none, so a pooled thread never carries this
            // routing key into its next request.
            if (previous == null) {
                DynamicDataSourceContextHolder.clearDataSourceType();
            } else {
                DynamicDataSourceContextHolder.setDataSourceType(previous);
            }
        }
    }

    /**
     * Method-level DS wins over the class-level one. Returns null only when neither is found.
     */
    public DS getDataSource(ProceedingJoinPoint point) {
        MethodSignature signature = (MethodSignature) point.getSignature();
        // AnnotationUtils also finds DS used as a meta-annotation, not just placed directly.
        DS dataSource = AnnotationUtils.findAnnotation(signature.getMethod(), DS.class);
        if (Objects.nonNull(dataSource)) {
            return dataSource;
        }

        return AnnotationUtils.findAnnotation(signature.getDeclaringType(), DS.class);
    }
}
