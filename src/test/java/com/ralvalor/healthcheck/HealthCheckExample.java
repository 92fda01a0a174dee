/*
 * Runs each checker once against one host, with MySQL, ORACLE, Redis, RabbitMQ and HTTP(S)
 * targets, and collects the CheckResult objects. Passes are copied into a PackCheckResultUtil as
 * normal rows and the rest as error rows with their msg. That list is then fed to a second
 * instance, which orders it for printing as status, type, address and message per line.
 */
package com.ralvalor.healthcheck;

import com.ralvalor.healthcheck.bean.CheckResult;
import com.ralvalor.healthcheck.bean.ServerCheckInfo;
import com.ralvalor.healthcheck.handler.DBCheckHandler;
import com.ralvalor.healthcheck.handler.HttpCheckHandler;
import com.ralvalor.healthcheck.handler.MQCheckHandler;
import com.ralvalor.healthcheck.handler.RedisCheckHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例：对 .ci/run 启动的各服务各检测一次，打包后失败的在前逐行打印
 * 参数：服务主机（默认 127.0.0.1）、http(s) URL（默认 http://主机:8080/）
 */
public class HealthCheckExample {

    public static void main(String[] args) {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        String url = args.length > 1 ? args[1] : "http://" + host + ":8080/";
        List<CheckResult> results = new ArrayList<>();
        results.add(DBCheckHandler.connCheck(host, "3306", "healthcheck", "healthcheck", "healthcheck", null, DBCheckHandler.DBType.MYSQL));
        // Oracle 替身转交给 PostgreSQL, 实例即库名
        results.add(DBCheckHandler.connCheck(host, "5432", null, "healthcheck", "healthcheck", "healthcheck", DBCheckHandler.DBType.ORACLE));
        results.add(RedisCheckHandler.connCheck(host, 6379, "healthcheck"));
        results.add(MQCheckHandler.connCheck(host, 5672, "guest", "guest"));
        results.add(HttpCheckHandler.connCheck(url));

        PackCheckResultUtil checked = PackCheckResultUtil.createInstance();
        for (CheckResult result : results) {
            // Only the string "1" counts as a pass; any other flag, null included, becomes an
            // error row carrying the result's msg.
            if ("1".equals(result.getFlag())) {
                checked.addNormalCheckInfo(result.getCheckType(), result.getAddress(), "");
            } else {
                checked.addErrorCheckInfo(result.getCheckType(), result.getAddress(), "", result.getMsg());
            }
        }
        // A fresh instance is used because addCheckDataBeanList moves failed rows ahead of passed
        // ones, as PackCheckResultUtilTest expects, while checked's own list keeps call order, as
        // packBeans expects.
        List<ServerCheckInfo.CheckDataBean> report = PackCheckResultUtil.createInstance()
                .addCheckDataBeanList(checked.getCheckDataBeanList()).getCheckDataBeanList();
        for (ServerCheckInfo.CheckDataBean bean : report) {
            System.out.println(bean.getCheckStatus() + " " + bean.getCheckType() + " " + bean.getAddress() + " " + bean.getErrorMsg());
        }
    }
}
