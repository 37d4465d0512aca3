// Stand-in for the mini-app/H5 container framework's AppLoadPoint (com.alibaba.ariver.app.api.point.app): TODO
package com.alibaba.ariver.app.api.point.app;

public interface AppLoadPoint {
}
