// Stand-in for the mini-app/H5 container framework's PageBackInterceptPoint (com.alibaba.ariver.engine.api.point): TODO
package com.alibaba.ariver.engine.api.point;

public class PageBackInterceptPoint {
}
