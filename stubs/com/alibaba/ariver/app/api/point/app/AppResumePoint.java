// Stand-in for the mini-app container (Ariver)'s AppResumePoint (com.alibaba.ariver.app.api.point.app): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.app.api.point.app;

public interface AppResumePoint {
}
