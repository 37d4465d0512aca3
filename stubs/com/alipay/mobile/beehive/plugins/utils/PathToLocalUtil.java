// Stand-in for the Beehive plug-ins' PathToLocalUtil (com.alipay.mobile.beehive.plugins.utils): a file path as a page's local id
// (the multimedia LocalIdTool's id).
package com.alipay.mobile.beehive.plugins.utils;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools.LocalIdTool;

public class PathToLocalUtil {
    public static String encodeToLocalId(String path) {
        return LocalIdTool.get().encodeToLocalId(path);
    }
}
