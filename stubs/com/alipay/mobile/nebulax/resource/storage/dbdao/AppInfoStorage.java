// Stand-in for the mini-app/H5 container framework's AppInfoStorage (com.alipay.mobile.nebulax.resource.storage.dbdao): TODO
package com.alipay.mobile.nebulax.resource.storage.dbdao;

public class AppInfoStorage {
}
