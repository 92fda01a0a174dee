package com.ralvalor.healthcheck.bean;

/**
 * 检测结果的状态信息
 */
public enum State {
    // 参数为空
    PARAM_EMPTY,
    // ip错误
    IP_ERROR,
    // 数据库url错误
    DBURL_ERROR,
    // ping失败
    PING_FAIL,
    // telnet失败
    TELNET_FAIL,
    // 数据库检测类型错误 (既不是mysql也不是oracle)
    DBTYPE_ERROR,
    // 未知错误
    UNKNOWN_ERROR,
    // port 错误
    PORT_ERROR,
    // http 请求路径不合法
    HTTP_ADDR_INVALID,
    // http 请求目标服务异常
    HTTP_TARGET_SERVER_ERROR
}
