/*
 * Holds the name of the topmost page in one lazily created shared instance, which callers set and
 * read.
 */
package com.weldaro.rider.util;

/**
 * 获取最顶层页面名字
 */

public class TopPageUtils {
    private static TopPageUtils mInstance;
    private String topPageName;
    public static TopPageUtils getInstance(){
        if (mInstance == null) {
            synchronized (TopPageUtils.class) {
                if (mInstance == null) {
                    mInstance = new TopPageUtils();
                }
            }
        }
        return  mInstance;
    }
    /**
     * The constructor is public, so separate instances, each with its own name, can also be
     * created.
     */
    public TopPageUtils(){
        super();
    }
    public void setTopPageName(String name) {
        this.topPageName = name;
    }
    public String getTopPageName(){
        return  this.topPageName;
    }
}
