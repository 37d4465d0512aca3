// Stand-in for the H5 container (Nebula)'s H5DaoTemplate (com.alipay.mobile.nebulaappcenter.dbapi): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappcenter.dbapi;

public class H5DaoTemplate {
}
