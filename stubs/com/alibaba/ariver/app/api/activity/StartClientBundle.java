// Stand-in for the mini-app/H5 container framework's StartClientBundle (com.alibaba.ariver.app.api.activity): TODO
package com.alibaba.ariver.app.api.activity;

public class StartClientBundle {
    public Object startParams;
}
