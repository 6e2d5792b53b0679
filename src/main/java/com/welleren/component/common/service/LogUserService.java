package com.welleren.component.common.service;

import com.welleren.component.common.entity.LogUser;

/**
 * 日志用户服务，使用方可自行实现
 */
public interface LogUserService {

    /**
     * 获取当前登录用户，不返回null
     */
    LogUser getLoginUser();
}
