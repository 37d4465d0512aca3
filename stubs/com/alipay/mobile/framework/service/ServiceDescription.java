// Stand-in for the mPaaS framework's ServiceDescription (com.alipay.mobile.framework.service): a service class registered under its interface, lazy or eager.
package com.alipay.mobile.framework.service;

import com.alipay.mobile.framework.MicroDescription;

public class ServiceDescription extends MicroDescription<ServiceDescription> {
    private String interfaceClass;
    private boolean lazy = true;

    public ServiceDescription setInterfaceClass(String interfaceClass) {
        this.interfaceClass = interfaceClass;
        return this;
    }

    public String getInterfaceClass() {
        return interfaceClass;
    }

    public ServiceDescription setLazy(boolean lazy) {
        this.lazy = lazy;
        return this;
    }
}
