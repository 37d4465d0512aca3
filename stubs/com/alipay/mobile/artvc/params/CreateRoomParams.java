// Stand-in for the ARTVC real-time video SDK's CreateRoomParams (com.alipay.mobile.artvc.params): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.params;

public class CreateRoomParams {
    public Object bizName;
    public Object extraInfo;
    public Object signature;
    public Object subBiz;
    public Object type;
    public Object uid;
}
