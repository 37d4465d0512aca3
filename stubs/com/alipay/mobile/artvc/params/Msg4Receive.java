// Stand-in for the mini-app/H5 container framework's Msg4Receive (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class Msg4Receive {
    public Object msg;
    public Object msgId;
    public Object timestamp;
    public Object user;
}
