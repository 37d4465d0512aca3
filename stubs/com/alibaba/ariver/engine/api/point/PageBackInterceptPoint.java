// Stand-in for the mini-app container (Ariver)'s PageBackInterceptPoint (com.alibaba.ariver.engine.api.point): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.engine.api.point;

public class PageBackInterceptPoint {
}
