/*
 * Checks the Redis and RabbitMQ checkers against local servers: a good login passes, a wrong
 * password gives UNKNOWN_ERROR, and bad addresses are classified before connecting.
 */
package com.ralvalor.healthcheck.handler;

import static org.junit.Assert.assertEquals;

import com.ralvalor.healthcheck.bean.State;

import org.junit.Test;

/**
 * Redis 与 RabbitMQ 检测测试：Redis 127.0.0.1:6379（密码 healthcheck），RabbitMQ 127.0.0.1:5672
 */
public class ServerCheckHandlerTest {

    @Test
    public void redisCheck() {
        assertEquals("1", RedisCheckHandler.connCheck("127.0.0.1", 6379, "healthcheck").getFlag());
        assertEquals(State.UNKNOWN_ERROR, RedisCheckHandler.connCheck("127.0.0.1", 6379, "wrong").getState());
        assertEquals(State.TELNET_FAIL, RedisCheckHandler.connCheck("127.0.0.1", 1).getState());
        // localhost with the closed port 1 still gives IP_ERROR, so the address is checked before
        // any connection is tried and a hostname is not accepted.
        assertEquals(State.IP_ERROR, RedisCheckHandler.connCheck("localhost", 1).getState());
    }

    @Test
    public void rabbitmqCheck() {
        assertEquals("1", MQCheckHandler.connCheck("127.0.0.1", 5672, "guest", "guest").getFlag());
        assertEquals(State.UNKNOWN_ERROR, MQCheckHandler.connCheck("127.0.0.1", 5672, "guest", "wrong").getState());
        // 70000 is above 65535, so the port is expected to be rejected as PORT_ERROR.
        assertEquals(State.PORT_ERROR, MQCheckHandler.connCheck("127.0.0.1", 70000, "guest", "guest").getState());
    }
}
