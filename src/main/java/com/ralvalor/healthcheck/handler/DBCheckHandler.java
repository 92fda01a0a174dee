/*
 * Checks that a MySQL or Oracle database accepts a JDBC login and reports the outcome as a
 * CheckResult, with flag "1" on success or "2" on failure. Both connCheck overloads resolve the
 * driver class and time a connection attempt through connDb. On failure they narrow the cause: an
 * address that fetchIpAndPort cannot split, a port that PTUtil.telnet cannot reach, or otherwise
 * an unknown error. One overload builds the URL from parts with getDbUrl, and the other takes a
 * finished URL.
 */
package com.ralvalor.healthcheck.handler;

import com.ralvalor.healthcheck.bean.CheckResult;
import com.ralvalor.healthcheck.bean.State;
import com.ralvalor.healthcheck.util.CommonUtil;
import com.ralvalor.healthcheck.util.PTUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库的检测
 */
public class DBCheckHandler {
    private static final Logger log = LoggerFactory.getLogger(DBCheckHandler.class);

    /**
     * 连接数据库
     * @param ip       ip地址
     * @param port     数据库的端口
     * @param dbName   数据库的名称，
     * @param userName 用户名
     * @param password 密码
     * @param instance oracle 才有的实例
     * @param dbType   数据库类型
     * @return 检测结果
     */
    public static CheckResult connCheck(String ip, String port, String dbName, String userName, String password, String instance, DBType dbType) {
        CheckResult checkResult = new CheckResult();
        String dbUrl = getDbUrl(ip, port, dbName, instance, dbType);
        String dbDriver = getDbDriver(dbType);
        // A null or unsupported dbType stops here with a bare result carrying only flag and state;
        // no duration, title or address is set, and the later dbType.name() call is never reached
        // with null.
        if (dbDriver == null) {
            return new CheckResult("2", State.DBTYPE_ERROR);
        }

        // The timing window also covers the failure diagnosis below, so a failed check's duration
        // includes the telnet probe.
        long startTime = System.currentTimeMillis();
        boolean flag = connDb(dbUrl, userName, password, dbDriver, dbType);
        if (flag) {
            checkResult.setFlag("1");
        } else {
            checkResult.setFlag("2");

            String[] ipAndPort = CommonUtil.fetchIpAndPort(dbUrl);
            if (ipAndPort == null) {
                checkResult.setState(State.DBURL_ERROR);
                checkResult.setMsg("数据库URL填写错误");
            } else if (!PTUtil.telnet(ipAndPort[0], Integer.valueOf(ipAndPort[1]))) {
                checkResult.setState(State.TELNET_FAIL);
                checkResult.setMsg("telnet " + ipAndPort[0] + " " + ipAndPort[1] + "失败");
            } else {
                checkResult.setState(State.UNKNOWN_ERROR);
                checkResult.setMsg("连接数据库失败");
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        checkResult.setDuration(duration);
        checkResult.setCheckTitle("数据库");
        // The stored address is the URL without the timeout parameters, because connDb appends
        // them only to its own local variable.
        checkResult.setAddress(dbUrl);
        checkResult.setCheckType(dbType.name().toLowerCase());
        return checkResult;
    }

    /**
     * 连接数据库
     * @param dbUrl URL连接
     * @param userName 数据库用户名
     * @param password 数据库用户名密码
     * @param dbType 数据库类型
     * @return 检测结果
     */
    public static CheckResult connCheck(String dbUrl, String userName, String password, DBType dbType) {
        CheckResult checkResult = new CheckResult();
        String dbDriver = getDbDriver(dbType);
        if (dbDriver == null) {
            return new CheckResult("2", State.DBTYPE_ERROR);
        }

        long startTime = System.currentTimeMillis();
        boolean flag = connDb(dbUrl, userName, password, dbDriver, dbType);
        if (flag) {
            checkResult.setFlag("1");
        } else {
            checkResult.setFlag("2");

            String[] ipAndPort = CommonUtil.fetchIpAndPort(dbUrl);
            if (ipAndPort == null) {
                checkResult.setState(State.DBURL_ERROR);
                checkResult.setMsg("数据库URL填写错误");
            } else if (!PTUtil.telnet(ipAndPort[0], Integer.valueOf(ipAndPort[1]))) {
                checkResult.setState(State.TELNET_FAIL);
                checkResult.setMsg("telnet " + ipAndPort[0] + " " + ipAndPort[1] + "失败");
            } else {
                checkResult.setState(State.UNKNOWN_ERROR);
                checkResult.setMsg("连接数据库失败");
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        checkResult.setDuration(duration);
        // Differs from the other overload only in this title and in taking the URL ready-made.
        checkResult.setCheckTitle("数据库服务");
        checkResult.setAddress(dbUrl);
        checkResult.setCheckType(dbType.name().toLowerCase());

        return checkResult;
    }

    /**
     * description 连接数据库
     * @param dbUrl 数据库url
     * @param userName 用户名
     * @param password 密码
     * @param dbDriver 数据库驱动
     * @param dbType 数据库类型
     * @return 状态信息
     */
    private static boolean connDb(String dbUrl, String userName, String password, String dbDriver, DBType dbType) {
        Connection connection = null;
        try {
            // Any failure from driver loading through connecting, including ClassNotFoundException
            // when the driver class is not on the classpath, lands in the catch and yields false.
            Class.forName(dbDriver);
            if (dbType == DBType.MYSQL) {
                // 为mysql连接添加超时信息
                // socket连接超时与读超时, 单位：毫秒
                if (dbUrl.contains("?")) {
                    dbUrl += "&connectTimeout=3000&socketTimeout=3000";
                } else {
                    dbUrl += "?connectTimeout=3000&socketTimeout=3000";
                }
                connection = DriverManager.getConnection(dbUrl, userName, password);
            } else if (dbType == DBType.ORACLE) {
                // 为oracle 创建连接时指定读超时参数
                Properties props = new Properties();
                // Properties is a Hashtable, so a null user or password throws
                // NullPointerException here, which the catch turns into false.
                props.put("user", userName);
                props.put("password", password);
                props.put("oracle.jdbc.ReadTimeout", 3000L);
                connection = DriverManager.getConnection(dbUrl, props);
            }
        } catch (Exception e) {
            log.error("数据库连接失败：dbUrl:{},userName:{}", dbUrl, userName);
            return false;
        } finally {
            try {
                if (connection != null) {
                    // The connection is opened only to prove that the login works; a failure to
                    // close it is logged, but the method still returns true.
                    connection.close();
                }
            } catch (SQLException e) {
                log.error(e.getMessage());
            }
        }
        return true;
    }

    /**
     * @param dbType 数据库类型
     * @return String 数据库驱动
     */
    private static String getDbDriver(DBType dbType) {
        String dbDriver = null;
        if (dbType == DBType.MYSQL) {
            dbDriver = "com.mysql.jdbc.Driver";
        } else if (dbType == DBType.ORACLE) {
            dbDriver = "oracle.jdbc.driver.OracleDriver";
        }
        return dbDriver;
    }

    /**
     * @param ip       ip 地址
     * @param port     数据库的端口
     * @param dbName   数据库的名称，
     * @param instance oracle 才有的实例
     * @param dbType   数据库类型
     * @return dbUrl 数据库url
     */
    public static String getDbUrl(String ip, String port, String dbName, String instance, DBType dbType) {
        String dbUrl = null;
        if (dbType == DBType.MYSQL) {
            dbUrl = "jdbc:mysql://" + ip + ":" + port + "/" + dbName;
        } else if (dbType == DBType.ORACLE) {
            instance = CommonUtil.isEmpty(instance) ? "ora11g" : instance;
            dbUrl = "jdbc:oracle:thin:@" + ip + ":" + port + ":" + instance;
        }
        return dbUrl;
    }

    public enum DBType {MYSQL, ORACLE}
}
