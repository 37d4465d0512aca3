// Stand-in for the mini-app container (Ariver)'s StartClientBundle (com.alibaba.ariver.app.api.activity): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.app.api.activity;

public class StartClientBundle {
    public Object startParams;
}
