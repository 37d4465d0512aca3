// Stand-in for the mini-app/H5 container framework's ActivityHelperOnCreateFinishedPoint (com.alibaba.ariver.app.api.point.activity): TODO
package com.alibaba.ariver.app.api.point.activity;

public interface ActivityHelperOnCreateFinishedPoint {
}
