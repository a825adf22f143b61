package com.torsavio.safetyguard.api;

import java.util.Map;

/**
 * 安全卫士必要参数的设置接口
 */
public interface SafetyGuardParametersCallback {

    /**
     * 用户角色
     * @return 用户角色
     */
    int getUserRole();


    /**
     * 登录token
     * @return token
     */
    String getToken();


    /**
     * HTTP 头
     * @return HTTP 头
     */
    Map<String, String> getHeaders();

    /**
     * 订单id
     */
    String getOrderId();

    /**
     * 语言
     */
    String getLanguage();
}
