/*
 * Holds the string names of remote API operations; the fields are static but not final, so code
 * elsewhere can reassign them at runtime.
 */
package com.milavan.component.constants;

public class API {
    public static String QUERY_MY_CUSTOM_GROUP = "mtop.milavan.cnne.extend.customgroup.list";
    public static String CHANGE_BUILD_NO = "mtop.milavan.cnne.extend.correction.upsert";
    public static String QUERY_ONE = "mtop.milavan.dwd.queryone";
    public static String ORDER_DETAIL = "mtop.milavan.dwd.collect.orderDetail";
    public static String TINYPHONE_BIND = "mtop.milavan.smsx.practice.tinyphone.bind";//电话小号绑定
}
