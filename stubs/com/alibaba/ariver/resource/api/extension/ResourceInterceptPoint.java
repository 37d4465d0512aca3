// Stand-in for the mini-app/H5 container framework's ResourceInterceptPoint (com.alibaba.ariver.resource.api.extension): TODO
package com.alibaba.ariver.resource.api.extension;

public interface ResourceInterceptPoint {
}
