// Stand-in for the ARTVC real-time video SDK's JoinRoomParams (com.alipay.mobile.artvc.params): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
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
