/*
 * Checks the two ways PackCheckResultUtil builds report rows: chained add calls that append in
 * call order, and addCheckDataBeanList, which copies rows into a caller-supplied list with
 * failures moved to the front.
 */
package com.ralvalor.healthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralvalor.healthcheck.bean.ServerCheckInfo.CheckDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * 检测结果打包测试
 */
public class PackCheckResultUtilTest {

    @Test
    public void packBeans() {
        List<CheckDataBean> beans = PackCheckResultUtil.createInstance()
                .addNormalCheckInfo("mysql", "jdbc:mysql://db:3306/a", "db")
                .addErrorCheckInfo("redis", "host:r", "cache", "telnet失败", "检查端口")
                .getCheckDataBeanList();
        assertEquals(1, beans.get(0).getCheckStatus());
        assertEquals("jdbc:mysql://db:3306/a", beans.get(0).getAddress());
        assertEquals(2, beans.get(1).getCheckStatus());
        assertEquals("telnet失败", beans.get(1).getErrorMsg());
        assertEquals(Arrays.asList("检查端口"), beans.get(1).getTips());
    }

    @Test
    public void failuresFirstIntoCallersList() {
        // Rows e1 (error), ok (pass) and e2 (error) are added at indexes 0, 1 and 2.
        List<CheckDataBean> added = PackCheckResultUtil.createInstance()
                .addErrorCheckInfo("e1", "", "", "").addNormalCheckInfo("ok").addErrorCheckInfo("e2", "", "", "")
                .getCheckDataBeanList();
        List<CheckDataBean> mine = new ArrayList<>();
        PackCheckResultUtil.createInstance(mine).addCheckDataBeanList(added);
        // Expected order is e2, e1, ok: failures first, the later one ahead of the earlier, then
        // the pass; asserting on mine shows the caller's own list is the one filled.
        assertEquals(Arrays.asList(added.get(2), added.get(0), added.get(1)), mine);
    }
}
