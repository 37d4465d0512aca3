// Stand-in for the mini-app/H5 container framework's TinyAppIpcUtils (com.alipay.mobile.nebulaappproxy.ipc): TODO
package com.alipay.mobile.nebulaappproxy.ipc;

public class TinyAppIpcUtils {
}
