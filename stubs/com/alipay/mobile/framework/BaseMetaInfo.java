// Stand-in for the mini-app/H5 container framework's BaseMetaInfo (com.alipay.mobile.framework): TODO
package com.alipay.mobile.framework;

public class BaseMetaInfo {
}
