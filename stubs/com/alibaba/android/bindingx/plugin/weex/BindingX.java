// Stand-in for BindingX's Weex plugin entry (com.alibaba.android.bindingx.plugin.weex): register() records that the
// plugin is on; expression bindings need the JS engine and are not run; a stand-in.
package com.alibaba.android.bindingx.plugin.weex;

public class BindingX {
    private static volatile boolean sRegistered;

    public static void register() {
        sRegistered = true;
    }

    public static boolean isRegistered() {
        return sRegistered;
    }
}
