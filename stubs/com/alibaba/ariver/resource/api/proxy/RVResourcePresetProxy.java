// Stand-in for the mini-app/H5 container framework's RVResourcePresetProxy (com.alibaba.ariver.resource.api.proxy): TODO
package com.alibaba.ariver.resource.api.proxy;

public class RVResourcePresetProxy {

    public static class PresetPackage {
    }
}
