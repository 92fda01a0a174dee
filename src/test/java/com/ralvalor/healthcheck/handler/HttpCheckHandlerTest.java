/*
 * Starts an in-process HttpServer on a free loopback port with one 200 path and one 503 path, then
 * checks how HttpCheckHandler maps each kind of target to flag, msg and State.
 */
package com.ralvalor.healthcheck.handler;

import static org.junit.Assert.assertEquals;

import com.ralvalor.healthcheck.bean.CheckResult;
import com.ralvalor.healthcheck.bean.State;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * HTTP 检测测试，对本机临时起的 HttpServer
 */
public class HttpCheckHandlerTest {

    @Test(timeout = 30000)
    public void httpCheck() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress() to form the base
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Length -1 sends the status line with no body.
        server.createContext("/ok", e -> { e.sendResponseHeaders(200, -1); e.close(); });
        server.createContext("/down", e -> { e.sendResponseHeaders(503, -1); e.close(); });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            CheckResult ok = HttpCheckHandler.connCheck(base + "/ok");
            assertEquals("1", ok.getFlag());
            assertEquals("200", ok.getMsg());
            assertEquals(State.HTTP_TARGET_SERVER_ERROR, HttpCheckHandler.connCheck(base + "/down").getState());
        } finally {
            server.stop(0);
        }
        // These run after the server is stopped; nothing is expected to listen on port 1, so the
        // connection is refused.
        assertEquals(State.TELNET_FAIL, HttpCheckHandler.connCheck("http://127.0.0.1:1/").getState());
        assertEquals(State.PARAM_EMPTY, HttpCheckHandler.connCheck("").getState());
        assertEquals(State.HTTP_ADDR_INVALID, HttpCheckHandler.connCheck("ftp://127.0.0.1/").getState());
        // 接受连接却从不应答的 https 目标，须在读超时后返回而不是一直等待
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            assertEquals(State.HTTP_TARGET_SERVER_ERROR,
                    HttpCheckHandler.connCheck("https://127.0.0.1:" + silent.getLocalPort() + "/").getState());
        }
    }
}
