// Stand-in for the mini-app/H5 container framework's Msg4Send (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class Msg4Send {
    public Object msg;
    public Object msgId;
    public Object users;
}
