// Stand-in for the mini-app/H5 container framework's RVConfigService (com.alibaba.ariver.kernel.common.service): TODO
package com.alibaba.ariver.kernel.common.service;

public class RVConfigService {
    public Object getConfigJSONArray(String arg0) { return null; }

    public static class OnConfigChangeListener {
        public void onChange(String arg0) { }
    }
}
