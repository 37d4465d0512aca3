// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.config.CNSDKConfig): keeps the style and screen customisations.
package com.milavan.cnloginsdk.config;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;

public class CNSDKConfig {
    private static volatile CNLoginSytle cnLoginSytle;
    private static volatile LoginApprearanceExtensions loginAppreanceExtions;

    public static void setCNLoginSytle(CNLoginSytle style) { cnLoginSytle = style; }
    public static CNLoginSytle getCNLoginSytle() { return cnLoginSytle; }
    public static void setLoginAppreanceExtions(LoginApprearanceExtensions ext) { loginAppreanceExtions = ext; }
    public static LoginApprearanceExtensions getLoginAppreanceExtions() { return loginAppreanceExtions; }
}
