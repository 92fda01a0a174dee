/*
 * Collects ServerCheckInfo.CheckDataBean entries into one list through chained calls, since each
 * add method returns the same instance. Entries are either ready-made beans or are built here from
 * plain fields, with check status 1 for a normal check and 2 for an error. The collected list is
 * read back through getCheckDataBeanList.
 */
package com.ralvalor.healthcheck;

import com.ralvalor.healthcheck.bean.ServerCheckInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用于产生检测结果的工具类
 */
public class PackCheckResultUtil {
    /**
     * Holds either a fresh list or the caller's own list; every add writes into it, and the getter
     * hands out this same reference.
     */
    private List<ServerCheckInfo.CheckDataBean> checkDataBeanList;
    private static final int DEFAULT_SIZE = 5;

    private PackCheckResultUtil() {
        checkDataBeanList = new ArrayList<>(DEFAULT_SIZE);
    }

    private PackCheckResultUtil(List<ServerCheckInfo.CheckDataBean> checkDataBeans) {
        checkDataBeanList = checkDataBeans;
    }

    public static PackCheckResultUtil createInstance() {
        return new PackCheckResultUtil();
    }

    /**
     * The given list is kept as is, so it must accept add calls (a fixed-size list from
     * Arrays.asList would throw UnsupportedOperationException), and the caller sees every later
     * addition.
     */
    public static PackCheckResultUtil createInstance(List<ServerCheckInfo.CheckDataBean> list) {
        return new PackCheckResultUtil(list);
    }

    public PackCheckResultUtil addCheckDataBean(ServerCheckInfo.CheckDataBean checkDataBean) {
        checkDataBeanList.add(checkDataBean);
        return this;
    }

    public PackCheckResultUtil addCheckDataBeanList(List<ServerCheckInfo.CheckDataBean> checkDataBeans) {
        for (ServerCheckInfo.CheckDataBean ck : checkDataBeans) {
            // Each status-2 bean is inserted at the front, so errors lead but end up in reverse
            // order: starting empty, input [A(1), B(2), C(2)] gives [A], then [B, A], then [C, B,
            // A].
            if (ck.getCheckStatus() == 2) {
                checkDataBeanList.add(0, ck);
            } else {
                checkDataBeanList.add(ck);
            }
        }
        return this;
    }

    public PackCheckResultUtil addNormalCheckInfo(String checkType, String address, String configName) {
        ServerCheckInfo.CheckDataBean checkDataBean = new ServerCheckInfo.CheckDataBean();
        checkDataBean.setAddress(address);
        checkDataBean.setConfigName(configName);
        checkDataBean.setCheckStatus(1);
        checkDataBean.setCheckType(checkType);
        return addCheckDataBean(checkDataBean);
    }

    /**
     * Normal entries with no location get empty strings for address and config name.
     */
    public PackCheckResultUtil addNormalCheckInfo(String checkType) {
        return addNormalCheckInfo(checkType, "", "");
    }

    public PackCheckResultUtil addErrorCheckInfo(String checkType, String address, String configName, String errorMsg, List<String> tips) {
        ServerCheckInfo.CheckDataBean checkDataBean = new ServerCheckInfo.CheckDataBean();
        checkDataBean.setCheckStatus(2);
        checkDataBean.setCheckType(checkType);
        checkDataBean.setErrorMsg(errorMsg);
        checkDataBean.setConfigName(configName);
        checkDataBean.setAddress(address);
        checkDataBean.setTips(tips);
        return addCheckDataBean(checkDataBean);
    }

    public PackCheckResultUtil addErrorCheckInfo(String checkType, String address, String configName, String errorMsg, String... tips) {
        // A null tips array becomes an empty list; otherwise Arrays.asList wraps the array in a
        // fixed-size list backed by it.
        return addErrorCheckInfo(checkType, address, configName, errorMsg, tips == null ? new ArrayList<String>(0) : Arrays.asList(tips));
    }

    public List<ServerCheckInfo.CheckDataBean> getCheckDataBeanList() {
        return checkDataBeanList;
    }
}
