// Stand-in for the mPaaS framework's MicroDescription (com.alipay.mobile.framework): base of the bundle descriptions (class name) that a meta-info table lists.
package com.alipay.mobile.framework;

public class MicroDescription<T extends MicroDescription<?>> {
    private String className;

    @SuppressWarnings("unchecked")
    public T setClassName(String className) {
        this.className = className;
        return (T) this;
    }

    public String getClassName() {
        return className;
    }
}
