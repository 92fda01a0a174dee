package com.ralvalor.healthcheck.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class CommonUtil {
    /**
     * 协议, 然后 // 或 @ 之后的主机与可选的端口
     */
    private static final Pattern URL_PATTERN = Pattern.compile("^(\\w+):.*?(?://|@)([^:/?#]+)(?::(\\d+))?");
    private static final Pattern IP_PATTERN = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /**
     * 字符串是否为空
     * @param str 字符串
     * @return null 或 "" 时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 从 jdbc 或 http(s) URL 中取出 ip 与端口
     * @param url URL
     * @return {ip, port}, 无法取出时为 null
     */
    public static String[] fetchIpAndPort(String url) {
        if (isEmpty(url)) {
            return null;
        }
        Matcher matcher = URL_PATTERN.matcher(url);
        if (!matcher.find()) {
            return null;
        }
        String port = matcher.group(3);
        if (port == null) {
            // http(s) 未写端口时取默认端口, jdbc 必须写端口
            if ("http".equalsIgnoreCase(matcher.group(1))) {
                port = "80";
            } else if ("https".equalsIgnoreCase(matcher.group(1))) {
                port = "443";
            } else {
                return null;
            }
        }
        return new String[]{matcher.group(2), port};
    }

    /**
     * 是否为正确的 IPv4 地址
     * @param ip ip地址
     * @return boolean
     */
    public static boolean isCorrectIP(String ip) {
        return ip != null && IP_PATTERN.matcher(ip).matches();
    }

    /**
     * 端口是否在 1-65535 之间
     * @param port 端口
     * @return boolean
     */
    public static boolean isCorrectPort(Integer port) {
        return port != null && port > 0 && port <= 65535;
    }
}
