// Stand-in for the mini-app container (Ariver)'s RVResourcePresetProxy (com.alibaba.ariver.resource.api.proxy): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.resource.api.proxy;

public class RVResourcePresetProxy {

    public static class PresetPackage {
    }
}
