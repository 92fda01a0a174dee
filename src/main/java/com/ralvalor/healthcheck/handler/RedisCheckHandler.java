/*
 * Checks that a Redis server hands out a connection, with or without a password, and reports the
 * outcome as a CheckResult. connCheck times connectRedis, which builds a throwaway JedisPool,
 * borrows and returns one connection, and then destroys the pool. On failure it tries IP format,
 * port validity and PTUtil.telnet in that order to name the cause.
 */
package com.ralvalor.healthcheck.handler;

import com.ralvalor.healthcheck.bean.CheckResult;
import com.ralvalor.healthcheck.bean.State;
import com.ralvalor.healthcheck.util.CommonUtil;
import com.ralvalor.healthcheck.util.PTUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * @Description: redis 内存数据库的检测，没有 userName 和 instance
 */
public class RedisCheckHandler {

    private static final Logger log = LoggerFactory.getLogger(RedisCheckHandler.class);

    /**
     * 连接Redis
     * @param host     ip地址
     * @param port     redis的端口
     * @return 状态信息
     */
    public static CheckResult connCheck(String host, int port) {
        // Passing null makes connectRedis use the pool constructor without a password.
        return connCheck(host, port, null);
    }

    /**
     * 连接redis
     * @param host     ip地址
     * @param port     redis的端口
     * @param password 密码
     * @return 状态信息
     */
    public static CheckResult connCheck(String host, int port, String password) {
        CheckResult checkResult = new CheckResult();
        long startTime = System.currentTimeMillis();
        boolean flag = connectRedis(host, port, password);
        if (flag) {
            checkResult.setFlag("1");
        } else {
            checkResult.setFlag("2");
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
                // Reached when the address looks valid and the port answers telnet, but obtaining
                // a connection still failed.
                checkResult.setState(State.UNKNOWN_ERROR);
                checkResult.setMsg("其他错误");
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        checkResult.setDuration(duration);
        checkResult.setCheckTitle("内存数据库");
        checkResult.setAddress("host:" + host + " port:" + port);
        checkResult.setCheckType("redis");
        return checkResult;
    }

    /**
     * description 连接redis
     * @param host     redis的IP地址
     * @param port     redis的端口
     * @param password redis密码
     * @return 是否连接成功
     */
    private static boolean connectRedis(String host, int port, String password) {
        JedisPool jedisPool = null;
        try {
            JedisPoolConfig poolConfig = new JedisPoolConfig();
            // Both null and empty passwords select the constructor without a password; 2000 is the
            // timeout in milliseconds passed to JedisPool.
            if (password != null && !"".equals(password)) {
                jedisPool = new JedisPool(poolConfig, host, port, 2000, password);
            } else {
                jedisPool = new JedisPool(poolConfig, host, port, 2000);
            }
            // Borrowing from the pool is what opens the socket and authenticates, so any
            // connection failure surfaces here as an exception and turns into false.
            Jedis jedis = jedisPool.getResource();
            jedisPool.returnResource(jedis);
        } catch (Exception e) {
            log.error("连接redis失败：" + e);
            return false;
        } finally {
            if (jedisPool != null) {
                // Destroying the pool closes its connections whether the probe succeeded or not.
                jedisPool.destroy();
            }
        }
        return true;
    }

}
