/*
 * Keeps shared key strings in the nested Name interface, whose one entry, PATTERN, names a
 * regular-expression key.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.extend.common;

public class DConstants {

    /**
     * 常用key
     */
    public interface Name {
        //***********************************************************************
        //  使用说明
        //  1.先分类，在key
        // 2.分完类之后，将所有的类名按照字母顺序进行排序
        String PATTERN = "pattern";//正则表达式

    }




}
