/*
 * Checks whether a host answers, either with a reachability probe or by opening a TCP connection
 * to a port, within a millisecond timeout that defaults to 3000. The short overloads reject empty
 * input or parse a URL, then delegate to the timed forms, which log any failure and return false.
 */
package com.ralvalor.healthcheck.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网络通信连通性工具类
 * PT 即 Ping\Telnet
 */
public class PTUtil {
    /**
     * Milliseconds, used both by the reachability probe and by the socket connect.
     */
    public static final Integer DEFAULT_TIMEOUT = 3000;
    private static final Logger log = LoggerFactory.getLogger(PTUtil.class);


    public static boolean ping(String host) {
        if (CommonUtil.isEmpty(host)) return false;
        return ping(host, DEFAULT_TIMEOUT);
    }

    public static boolean ping(String host, Integer timeout) {
        try {
            // An unknown host name throws UnknownHostException, which is an IOException, so it
            // ends as false below.
            InetAddress address = InetAddress.getByName(host);
            return address.isReachable(timeout);
        } catch (IOException e) {
            log.error("ping faile--- host:{} errMsg{}", host, e.getMessage());
            return false;
        }
    }

    public static boolean telnet(String url) {
        if (CommonUtil.isEmpty(url)) return false;
        String[] ipAndPort = CommonUtil.fetchIpAndPort(url);
        // A URL without a readable host and port, or with a port that is no int, yields false.
        if (ipAndPort == null) return false;
        try {
            // Port text such as "80a" fails parseInt and gives false instead of throwing.
            return telnet(ipAndPort[0], Integer.parseInt(ipAndPort[1]), DEFAULT_TIMEOUT);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean telnet(String host, Integer port) {
        return telnet(host, port, DEFAULT_TIMEOUT);
    }

    /**
     * Any exception yields false, including a port outside 0 to 65535 that InetSocketAddress
     * rejects, a refused connection or a connect timeout; a timeout of 0 waits without limit.
     */
    public static boolean telnet(String host, Integer port, Integer timeout) {
        try {
            Socket server = new Socket();
            InetSocketAddress address = new InetSocketAddress(host, port);
            server.connect(address, timeout);
            // Reached only after connect succeeds, so the socket is closed at once because only
            // the handshake matters.
            server.close();
            return true;
        } catch (Exception e) {
            log.error("telnet faile--- host:{}, port:{} ,errMsg{}", host, port, e.getMessage());
            return false;
        }
    }
}
