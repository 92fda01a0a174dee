/*
 * Exercises DBCheckHandler against local databases through both call forms: separate host, port
 * and names, or a full JDBC URL with user and password. Each assertion checks one CheckResult
 * field, so a change in how a failure is classified shows up as a State mismatch.
 */
package com.ralvalor.healthcheck.handler;

import static org.junit.Assert.assertEquals;

import com.ralvalor.healthcheck.bean.CheckResult;
import com.ralvalor.healthcheck.bean.State;
import com.ralvalor.healthcheck.handler.DBCheckHandler.DBType;

import org.junit.Test;

/**
 * 数据库检测测试：MariaDB 127.0.0.1:3306，Oracle 替身转交 PostgreSQL 127.0.0.1:5432
 */
public class DBCheckHandlerTest {

    @Test
    public void mysqlCheck() {
        CheckResult ok = DBCheckHandler.connCheck("127.0.0.1", "3306", "healthcheck", "healthcheck", "healthcheck", null, DBType.MYSQL);
        assertEquals("1", ok.getFlag());
        assertEquals("jdbc:mysql://127.0.0.1:3306/healthcheck", ok.getAddress());
        assertEquals("mysql", ok.getCheckType());
        // The same call with the fifth argument set to wrong reaches the server but fails the
        // login, which is expected as UNKNOWN_ERROR, not a connection failure.
        assertEquals(State.UNKNOWN_ERROR, DBCheckHandler.connCheck("127.0.0.1", "3306", "healthcheck", "healthcheck", "wrong", null, DBType.MYSQL).getState());
        // Port 1 has no listener, so the check is expected to stop at the port probe with flag "2"
        // and TELNET_FAIL.
        CheckResult closed = DBCheckHandler.connCheck("127.0.0.1", "1", "healthcheck", "healthcheck", "healthcheck", null, DBType.MYSQL);
        assertEquals("2", closed.getFlag());
        assertEquals(State.TELNET_FAIL, closed.getState());
    }

    @Test
    public void urlCheckErrors() {
        assertEquals("1", DBCheckHandler.connCheck("jdbc:mysql://127.0.0.1:3306/healthcheck?useSSL=false", "healthcheck", "healthcheck", DBType.MYSQL).getFlag());
        // Without the // after jdbc:mysql: the host and port can't be found, which is expected as
        // DBURL_ERROR.
        assertEquals(State.DBURL_ERROR, DBCheckHandler.connCheck("jdbc:mysql:127.0.0.1:3306/healthcheck", "healthcheck", "healthcheck", DBType.MYSQL).getState());
        // A null DBType is expected to give DBTYPE_ERROR even though the URL is valid.
        assertEquals(State.DBTYPE_ERROR, DBCheckHandler.connCheck("jdbc:mysql://127.0.0.1:3306/healthcheck", "healthcheck", "healthcheck", null).getState());
    }

    @Test
    public void oracleCheck() {
        assertEquals("1", DBCheckHandler.connCheck("127.0.0.1", "5432", null, "healthcheck", "healthcheck", "healthcheck", DBType.ORACLE).getFlag());
        CheckResult wrong = DBCheckHandler.connCheck("jdbc:oracle:thin:@127.0.0.1:5432:healthcheck", "healthcheck", "wrong", DBType.ORACLE);
        assertEquals(State.UNKNOWN_ERROR, wrong.getState());
        assertEquals("oracle", wrong.getCheckType());
    }
}
