// Stand-in for the mini-app/H5 container framework's H5DaoTemplate (com.alipay.mobile.nebulaappcenter.dbapi): TODO
package com.alipay.mobile.nebulaappcenter.dbapi;

public class H5DaoTemplate {
}
