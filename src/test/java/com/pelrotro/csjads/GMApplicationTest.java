/*
 * Robolectric creates GMApplication before the test runs, so its startup log is already captured.
 * The test expects exactly the appId line and then the SDK init line under the "gmlog" tag, in
 * that order.
 */
package com.pelrotro.csjads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GMApplicationTest {
    @Test
    public void startInitsTheSdkWithTheAssetsAppId() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GMApplication);
        List<String> log = ShadowLog.getLogsForTag("gmlog").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(List.of("csjads:appId = 1000001", "CSJ 广告初始化成功 申请用户权限"), log);
    }
}
