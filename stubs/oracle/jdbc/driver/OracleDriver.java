/*
 * Oracle JDBC 驱动的替身（stand-in），仅用于测试与示例：Oracle 无法在本机运行。
 * 它只接受 jdbc:oracle:thin:@HOST:PORT:INSTANCE，并把连接转交给 PostgreSQL 驱动的
 * jdbc:postgresql://HOST:PORT/INSTANCE，由 PostgreSQL 服务真实校验地址、实例与账号。
 * 连接真实 Oracle 时应改用 Oracle 官方 JDBC 驱动。
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Oracle 驱动替身，转交给 PostgreSQL
 */
public class OracleDriver implements Driver {
    private static final Pattern URL_PATTERN = Pattern.compile("jdbc:oracle:thin:@([^:/]+):(\\d+):(\\w+)");

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        Matcher matcher = URL_PATTERN.matcher(url);
        if (!matcher.matches()) {
            return null;
        }
        // info 中的 user 与 password 一并转交，PostgreSQL 驱动不读非字符串的 oracle.jdbc.ReadTimeout
        return new org.postgresql.Driver().connect("jdbc:postgresql://" + matcher.group(1) + ":" + matcher.group(2) + "/" + matcher.group(3), info);
    }

    @Override
    public boolean acceptsURL(String url) {
        return URL_PATTERN.matcher(url).matches();
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        // Fixed at 0 in this stub, unlike the Oracle driver, which reports its release's major
        // version; the minor version below is fixed at 0 the same way.
        return 0;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
