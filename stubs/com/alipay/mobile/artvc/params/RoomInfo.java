// Stand-in for the mini-app/H5 container framework's RoomInfo (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class RoomInfo {
    public Object roomId;
    public Object rtoken;
}
