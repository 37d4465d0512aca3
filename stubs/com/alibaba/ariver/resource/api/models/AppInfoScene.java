// Stand-in for the mini-app/H5 container framework's AppInfoScene (com.alibaba.ariver.resource.api.models): TODO
package com.alibaba.ariver.resource.api.models;

public class AppInfoScene {
    public static String DEBUG;
    public static String TRIAL;
    public static Object isDevSource(android.os.Bundle arg0) { return null; }
    public static com.alibaba.ariver.resource.api.models.AppInfoScene parse(String arg0) { return null; }
}
