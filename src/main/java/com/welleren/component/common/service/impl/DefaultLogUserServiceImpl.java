/*
 * Fallback user lookup without login information: each call returns a new LogUser whose id and
 * name are null.
 */
package com.welleren.component.common.service.impl;

import com.welleren.component.common.entity.LogUser;
import com.welleren.component.common.service.LogUserService;

/**
 * 默认日志用户服务：没有登录用户信息
 */
public class DefaultLogUserServiceImpl implements LogUserService {

    @Override
    public LogUser getLoginUser() {
        return new LogUser();
    }
}
