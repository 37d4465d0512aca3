// Stand-in for the real-identity SDK's listener (com.alibaba.security.realidentity.RPEventListener).
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, RPDetail detail);
}
