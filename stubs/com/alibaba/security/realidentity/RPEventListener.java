// Stand-in for the real-identity SDK's RPEventListener (com.alibaba.security.realidentity): receives the verification outcome.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, RPDetail detail);
}
