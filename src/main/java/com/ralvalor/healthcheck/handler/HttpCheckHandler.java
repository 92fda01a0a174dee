/*
 * Probes an HTTP or HTTPS URL with a GET request and turns the response code into a CheckResult:
 * flag "1" with the code as the message, or flag "2" with a diagnosed state. connCheck picks
 * connHttp or connHttps from the URL prefix and classifies the returned code with isErrorCode. On
 * error it uses fetchIpAndPort and PTUtil.telnet to tell an unparsable address or closed port
 * apart from a server that answered badly. Both connectors report -1 when any exception occurs.
 */
package com.ralvalor.healthcheck.handler;

import com.ralvalor.healthcheck.bean.CheckResult;
import com.ralvalor.healthcheck.bean.State;
import com.ralvalor.healthcheck.util.CommonUtil;
import com.ralvalor.healthcheck.util.PTUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description HTTP类型的检测
 */
public class HttpCheckHandler {

    private static final Logger log = LoggerFactory.getLogger(HttpCheckHandler.class);

    /**
     * http请求连接超时时限
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * 请求失败的默认错误码
     */
    private static final int DEFAULT_ERROR_CODE = -1;

    /**
     * Mixes Integer codes with the string pattern "5xx"; isErrorCode checks both the exact code
     * and its hundreds bucket against it.
     */
    private static final Set<Object> ERROR_CODE_SET;

    static {
        ERROR_CODE_SET = new HashSet<Object>() {{
            add(DEFAULT_ERROR_CODE);
            add(404);
            add("5xx");
        }};
    }

    /**
     * http请求检测方法
     * @param requestUrl 请求URL
     * @return 检测结果
     */
    public static CheckResult connCheck(String requestUrl) {
        log.debug("http检测路径为requestUrl：{}", requestUrl);
        CheckResult checkResult = new CheckResult();
        // Null or empty input returns early with no duration, title or address.
        if (requestUrl == null || requestUrl.length() == 0) {
            checkResult.setFlag("2");
            checkResult.setState(State.PARAM_EMPTY);
            return checkResult;
        }

        int code;
        long startTime = System.currentTimeMillis();
        String prefix = requestUrl.length() < 5 ? requestUrl : requestUrl.substring(0, 5);
        if ("http:".equalsIgnoreCase(prefix)) {
            code = connHttp(requestUrl);
        } else if ("https".equalsIgnoreCase(prefix)) {
            code = connHttps(requestUrl);
        } else {
            return new CheckResult("2", State.HTTP_ADDR_INVALID);
        }

        if (!isErrorCode(code)) {
            checkResult.setFlag("1");
            checkResult.setMsg(code + "");
        } else {
            // 请求失败或响应码异常
            checkResult.setFlag("2");

            String[] ipAndPort = CommonUtil.fetchIpAndPort(requestUrl);
            if (ipAndPort == null) {
                // DBURL_ERROR is the state used here for a request URL that fetchIpAndPort cannot
                // split.
                checkResult.setState(State.DBURL_ERROR);
                checkResult.setMsg("请求URL填写错误");
            } else if (!PTUtil.telnet(ipAndPort[0], Integer.valueOf(ipAndPort[1]))) {
                checkResult.setState(State.TELNET_FAIL);
                checkResult.setMsg("telnet " + ipAndPort[0] + " " + ipAndPort[1] + "失败");
            } else if(isErrorCode(code)) {
                // Reached when the port answers telnet, so the reported code is -1, 404 or a 5xx.
                checkResult.setState(State.HTTP_TARGET_SERVER_ERROR);
                checkResult.setMsg("http请求目标服务异常，响应码：" + code + ", 请求地址：" + requestUrl);
            } else {
                checkResult.setState(State.UNKNOWN_ERROR);
                checkResult.setMsg("http请求失败");
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        checkResult.setDuration(duration);
        checkResult.setCheckTitle("依赖第三方服务");
        checkResult.setAddress(requestUrl);
        checkResult.setCheckType("http");

        return checkResult;
    }

    /**
     * http 是否出错
     * @param code http的响应码
     * @return boolean
     */
    private static boolean isErrorCode(int code) {
        // 503 is caught by its bucket "5xx", and 404 and -1 by exact match (-1 / 100 is 0, giving
        // "0xx"); codes such as 302, 401 or 403 count as success.
        return ERROR_CODE_SET.contains(code) || ERROR_CODE_SET.contains(code / 100 + "xx");
    }

    /**
     * description HTTP请求
     * <p>
     * 说明:响应码为-1、404或5xx时判为失败，其他为成功
     * @param requestUrl 请求URL
     * @return 返回Code
     */
    private static int connHttp(String requestUrl) {
        HttpURLConnection conn = null;
        int code = DEFAULT_ERROR_CODE;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            // true:follow 重定向，http获取到响应码默认多为2xx
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_TIMEOUT);
            conn.connect();

            code = conn.getResponseCode();
        } catch (Exception e) {
            log.error("http请求{}失败：{}", requestUrl, e);
            // The code still holds -1, so any failure, including a malformed URL, reads as an
            // error.
            return code;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return code;
    }

    /**
     * desc HTTPS请求
     * @param requestUrl 请求URL
     * @return 返回Code
     */
    private static int connHttps(String requestUrl) {
        HttpsURLConnection conn = null;
        int code = DEFAULT_ERROR_CODE;
        try {
            // Unlike connHttp, this makes no redirect setting, so the class-wide default of
            // HttpURLConnection applies.
            conn = getHttpsURLConnection(requestUrl, "GET");
            conn.connect();
            code = conn.getResponseCode();
        } catch (Exception e) {
            log.error("连接{}失败：" + e, requestUrl);
            return code;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return code;
    }

    /**
     * desc 设置https
     * @param uri    路径
     * @param method 方法
     * @return 连接
     */
    private static HttpsURLConnection getHttpsURLConnection(String uri, String method) throws IOException {
        URL url = new URL(uri);

        // The cast relies on connCheck sending only URLs that start with "https"; a
        // ClassCastException would still be caught by connHttps and reported as -1.
        HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
        httpsConn.setRequestMethod(method);
        httpsConn.setConnectTimeout(DEFAULT_TIMEOUT);
        httpsConn.setReadTimeout(DEFAULT_TIMEOUT);
        httpsConn.setDoInput(true);
        httpsConn.setDoOutput(true);

        return httpsConn;
    }
}
