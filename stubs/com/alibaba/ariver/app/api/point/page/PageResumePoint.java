// Stand-in for the mini-app container (Ariver)'s PageResumePoint (com.alibaba.ariver.app.api.point.page): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.app.api.point.page;

public interface PageResumePoint {
}
