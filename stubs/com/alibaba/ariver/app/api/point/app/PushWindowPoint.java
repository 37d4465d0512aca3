// Stand-in for the mini-app/H5 container framework's PushWindowPoint (com.alibaba.ariver.app.api.point.app): TODO
package com.alibaba.ariver.app.api.point.app;

public interface PushWindowPoint {
}
