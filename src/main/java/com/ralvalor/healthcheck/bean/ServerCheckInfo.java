/*
 * Report data for the service checks: the outer class carries nothing itself and only hosts
 * CheckDataBean, one row per check, filled through setters. Unlike CheckResult, the status here is
 * an int, so a passed row has checkStatus 1 and a failed row 2, as the packing tests assert.
 */
package com.ralvalor.healthcheck.bean;

import java.util.List;

/**
 * 服务检测报告的信息
 */
public class ServerCheckInfo {

    /**
     * 报告中的一条检测数据
     */
    public static class CheckDataBean {
        private String checkType;
        private String address;
        private String configName;
        // 1 检测通过，2 检测失败
        private int checkStatus;
        private String errorMsg;
        /**
         * Hints shown with a failure; the packing test expects the trailing arguments of
         * addErrorCheckInfo to land here, e.g. ["检查端口"].
         */
        private List<String> tips;

        public String getCheckType() {
            return checkType;
        }

        public void setCheckType(String checkType) {
            this.checkType = checkType;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getConfigName() {
            return configName;
        }

        public void setConfigName(String configName) {
            this.configName = configName;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public List<String> getTips() {
            return tips;
        }

        public void setTips(List<String> tips) {
            this.tips = tips;
        }
    }
}
