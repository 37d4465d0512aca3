/*
 * Looks up the app-center preset provider through H5Utils and asserts that its tiny-app common app
 * string is non-null and contains the literal appId 66666692.
 */
package com.alipay.test.nebula.packages;

import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Utils;

@XLCaseGroup(name = "包管理预置信息测试")
public class PackageManageTest extends XLDefaultTestCase {

    /**
     * The cast uses the class name as the lookup key, and the field initializer runs when the
     * instance is constructed, so test1 uses whatever H5Utils.getProvider returned at that moment.
     */
    H5AppCenterPresetProvider h5AppCenterPresetProvider = (H5AppCenterPresetProvider) H5Utils.getProvider(H5AppCenterPresetProvider.class.getName());
    @XLCase(name = "获取tinyApp的公告资源包appId")
    public void test1() {
        String publicTinyResPacket = h5AppCenterPresetProvider.getTinyCommonApp();
        checkNotNull("获取tinyApp的公告资源包appId", publicTinyResPacket);
        checkTrue("包含公共资源包", publicTinyResPacket.contains("66666692"));
    }
}
