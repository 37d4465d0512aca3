// Stand-in for the mPaaS framework's BaseMetaInfo (com.alipay.mobile.framework): a bundle's meta info (entry name and the services it declares).
package com.alipay.mobile.framework;

import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.ArrayList;
import java.util.List;

public class BaseMetaInfo {
    private String entry;
    private final List<ServiceDescription> services = new ArrayList<>();

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void addService(ServiceDescription description) {
        services.add(description);
    }
}
