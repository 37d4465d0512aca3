// Stand-in for the mini-app/H5 container framework's CreateRoomParams (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class CreateRoomParams {
    public Object bizName;
    public Object extraInfo;
    public Object signature;
    public Object subBiz;
    public Object type;
    public Object uid;
}
