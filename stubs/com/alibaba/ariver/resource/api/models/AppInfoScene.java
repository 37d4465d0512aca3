// Stand-in for the mini-app container (Ariver)'s AppInfoScene (com.alibaba.ariver.resource.api.models): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.resource.api.models;

public class AppInfoScene {
    public static String DEBUG;
    public static String TRIAL;
    public static Object isDevSource(android.os.Bundle arg0) { return null; }
    public static com.alibaba.ariver.resource.api.models.AppInfoScene parse(String arg0) { return null; }
}
