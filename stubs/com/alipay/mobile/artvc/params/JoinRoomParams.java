// Stand-in for the mini-app/H5 container framework's JoinRoomParams (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class JoinRoomParams {
    public Object bizName;
    public Object envType;
    public Object extraInfo;
    public Object roomId;
    public Object rtoken;
    public Object signature;
    public Object subBiz;
    public Object uid;
}
