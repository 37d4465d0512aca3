// Stand-in for the mini-app/H5 container framework's LiteProcess (com.alipay.mobile.liteprocess): TODO
package com.alipay.mobile.liteprocess;

public class LiteProcess {
    public void getReplyTo() { }
}
