/*
 * Checks that a RabbitMQ broker accepts a login and wraps the outcome in a CheckResult. connCheck
 * times connMQ, which opens and then closes one connection. On failure it tests, in order, the IP
 * format, the port via CommonUtil.isCorrectPort and reachability via PTUtil.telnet, and the first
 * failing test decides the state.
 */
package com.ralvalor.healthcheck.handler;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.ralvalor.healthcheck.bean.CheckResult;
import com.ralvalor.healthcheck.bean.State;
import com.ralvalor.healthcheck.util.CommonUtil;
import com.ralvalor.healthcheck.util.PTUtil;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 消息中间件的检测
 */
public class MQCheckHandler {

    private static final Logger log = LoggerFactory.getLogger(MQCheckHandler.class);

    /**
     * 连接MQ
     * @param host     ip地址
     * @param port     mq的端口
     * @param userName 用户名
     * @param password 密码
     * @return 检测结果
     */
    public static CheckResult connCheck(String host, Integer port, String userName, String password) {

        CheckResult checkResult = new CheckResult();
        long startTime = System.currentTimeMillis();
        boolean flag = connMQ(host, port, userName, password);
        if (flag) {
            checkResult.setFlag("1");
        } else {
            checkResult.setFlag("2");
            // Only the first failing test sets the state; UNKNOWN_ERROR means host and port passed
            // both checks and telnet reached the port, yet the connection still failed.
            if (!CommonUtil.isCorrectIP(host)) {
                checkResult.setState(State.IP_ERROR);
                checkResult.setMsg("IP错误");
            } else if (!CommonUtil.isCorrectPort(port)) {
                checkResult.setState(State.PORT_ERROR);
                checkResult.setMsg("port错误");
            } else if (!PTUtil.telnet(host, port)) {
                checkResult.setState(State.TELNET_FAIL);
                checkResult.setMsg("telnet " + host + " " + port + "失败");
            } else {
                checkResult.setState(State.UNKNOWN_ERROR);
                checkResult.setMsg("其他错误");
            }
        }
        // The duration covers the connection attempt plus any diagnosis.
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        checkResult.setDuration(duration);
        checkResult.setCheckTitle("消息中间件");
        // The address records the user name but not the password.
        checkResult.setAddress("host:" + host + " port:" + port + " username:" + userName);
        checkResult.setCheckType("rabbitmq");
        return checkResult;
    }

    /**
     * description 连接rabbit MQ
     * @param host     ip地址
     * @param port     MQ的端口
     * @param userName 用户名
     * @param password 密码
     * @return 状态信息
     */
    private static boolean connMQ(String host, Integer port, String userName, String password) {
        Connection connection = null;
        try {
            // Any exception while building or opening the connection, such as hitting the 3000 ms
            // connection timeout or a refused login, makes this return false.
            ConnectionFactory factory = new ConnectionFactory();
            factory.setHost(host);
            factory.setPort(port);
            factory.setUsername(userName);
            factory.setPassword(password);
            // 连接超时设置, 单位:毫秒
            factory.setConnectionTimeout(3000);
            connection = factory.newConnection();
        } catch (Exception e) {
            log.error("连接MQ失败：msg:{},host:{},port:{},userName:{}", e, host, port, userName);
            return false;
        } finally {
            try {
                if (connection != null) {
                    // The connection is only a probe; a close failure is logged, and the result
                    // stays true.
                    connection.close();
                }
            } catch (IOException e) {
                log.error(e.getMessage());
            }
        }
        return true;
    }

}
