/*
 * Logs the UcSdkConstants values and checks how SO_NAME, PURE_SO_NAME and UC_VERSION relate to
 * each other. It then compares UC_VERSION with the ucCoreVersion value that was recorded in shared
 * preferences.
 */
package com.alipay.test.nebula.old;

import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.utils.SpUtil;
import com.alipay.mobile.nebulaucsdk.UcSdkConstants;

public class UcSdkConstantsTest extends XLDefaultTestCase {

    @XLCase(name = "UcSdkConstants配置测试")
    public void test1() {
        log("先输出下相关配置值");
        log("PURE_SO_NAME:" + UcSdkConstants.PURE_SO_NAME);
        log("SO_NAME:" + UcSdkConstants.SO_NAME);
        log("UC_VERSION:" + UcSdkConstants.UC_VERSION);
        checkTrue("SO_NAME 是lib开头", UcSdkConstants.SO_NAME.startsWith("lib"));

        checkTrue("SO_NAME 是so结尾", UcSdkConstants.SO_NAME.endsWith(".so"));

        // The dot is escaped because split takes a regex, and a bare dot would match every
        // character.
        String[] ucVersions = UcSdkConstants.UC_VERSION.split("\\.");
        checkNotNull("UC_VERSION不为空", ucVersions);
        checkEquals("UC_VERSION由5段组成", 5, ucVersions.length);

        checkEquals("SO_NAME是PURE_SO_NAME拼接的", "lib" + UcSdkConstants.PURE_SO_NAME + ".so", UcSdkConstants.SO_NAME);
        checkTrue("SO_NAME包含WebViewCore_7z_uc", UcSdkConstants.SO_NAME.contains("WebViewCore_7z_uc"));

        checkTrue("PURE_SO_NAME包含WebViewCore_7z_uc", UcSdkConstants.PURE_SO_NAME.contains("WebViewCore_7z_uc"));

        // packageName plus "_preferences" is the name Android uses for an app's default shared
        // preferences file.
        String spRecordUcVersion = SpUtil.getString(mContext.getPackageName() + "_preferences", "ucCoreVersion");
        checkNotNull("从sp读取的ucCoreVersion不为空", spRecordUcVersion);
        log("从sp取的ucCoreVersion=" + spRecordUcVersion);
        // Only the text before the first underscore is compared; for example, a stored X_Y needs
        // UC_VERSION to begin with X.
        checkTrue("UC_VERSION和sp里记录的ucCoreVersion一致", UcSdkConstants.UC_VERSION.startsWith(spRecordUcVersion.split("_")[0]));
    }
}
