/*
 * Tests PTUtil's reachability probes and CommonUtil's URL parsing and address rules, using
 * boundary values so a change to either pattern or range shows up.
 */
package com.ralvalor.healthcheck.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * PTUtil 的连通性探测与 CommonUtil 的规则测试
 */
public class UtilTest {

    @Test
    public void pingAndTelnet() {
        assertTrue(PTUtil.ping("127.0.0.1"));
        assertFalse(PTUtil.ping(""));
        // telnet takes a whole JDBC URL and probes the host and port inside it; the Oracle form
        // with port 1 is expected to fail.
        assertTrue(PTUtil.telnet("jdbc:mysql://127.0.0.1:3306/healthcheck"));
        assertFalse(PTUtil.telnet("jdbc:oracle:thin:@127.0.0.1:1:healthcheck"));
    }

    @Test
    public void fetchIpAndPort() {
        assertArrayEquals(new String[]{"db", "3306"}, CommonUtil.fetchIpAndPort("jdbc:mysql://db:3306/healthcheck?useSSL=false"));
        assertArrayEquals(new String[]{"10.0.0.1", "1521"}, CommonUtil.fetchIpAndPort("jdbc:oracle:thin:@10.0.0.1:1521:ora11g"));
        assertArrayEquals(new String[]{"web", "8080"}, CommonUtil.fetchIpAndPort("http://web:8080/health"));
        // The scheme comparison ignores case, so HTTP with no port still gets 80.
        assertArrayEquals(new String[]{"web", "80"}, CommonUtil.fetchIpAndPort("HTTP://web/health"));
        assertArrayEquals(new String[]{"web", "443"}, CommonUtil.fetchIpAndPort("https://web?a=1"));
        assertNull(CommonUtil.fetchIpAndPort(null));
        assertNull(CommonUtil.fetchIpAndPort("http://"));
        assertNull(CommonUtil.fetchIpAndPort("jdbc:oracle:thin:@"));
        // Group 1 of a JDBC URL is jdbc, not http or https, so a missing port gives null.
        assertNull(CommonUtil.fetchIpAndPort("jdbc:mysql://db/healthcheck"));
    }

    @Test
    public void ipAndPortRules() {
        assertTrue(CommonUtil.isCorrectIP("0.0.0.0"));
        assertTrue(CommonUtil.isCorrectIP("255.255.255.255"));
        // 256 matches none of the octet alternatives, and matches() needs the whole string.
        assertFalse(CommonUtil.isCorrectIP("256.1.1.1"));
        assertFalse(CommonUtil.isCorrectIP("1.1.1"));
        assertFalse(CommonUtil.isCorrectIP(null));
        assertTrue(CommonUtil.isCorrectPort(1));
        assertTrue(CommonUtil.isCorrectPort(65535));
        assertFalse(CommonUtil.isCorrectPort(0));
        assertFalse(CommonUtil.isCorrectPort(65536));
        assertFalse(CommonUtil.isCorrectPort(null));
    }
}
