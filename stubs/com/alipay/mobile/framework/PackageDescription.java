// Stand-in for the mPaaS framework's PackageDescription (com.alipay.mobile.framework): a bundle package entry with its info strings.
package com.alipay.mobile.framework;

public class PackageDescription extends MicroDescription<PackageDescription> {
    private String[] info;

    public PackageDescription setInfo(String[] info) {
        this.info = info;
        return this;
    }
}
