/*
 * Holds one health check's outcome as plain fields with getters and setters and no logic of its
 * own; the example program treats getFlag() equal to "1" as a pass and reads checkType, address
 * and msg from it to build its report.
 */
package com.ralvalor.healthcheck.bean;

/**
 * 单项检测的结果
 */
public class CheckResult {
    // 1 检测通过，2 检测失败
    private String flag;
    // 失败时的状态
    private State state;
    // 失败原因，http 通过时为响应码
    private String msg;
    // 检测耗时, 单位：毫秒
    private long duration;
    private String checkTitle;
    private String address;
    /**
     * Lower-case kind of check, such as "mysql" or "oracle" in the tests.
     */
    private String checkType;

    public CheckResult() {
    }

    /**
     * Sets only flag and state; msg, address and the other strings stay null and duration stays 0
     * until their setters run.
     */
    public CheckResult(String flag, State state) {
        this.flag = flag;
        this.state = state;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCheckTitle() {
        return checkTitle;
    }

    public void setCheckTitle(String checkTitle) {
        this.checkTitle = checkTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }
}
