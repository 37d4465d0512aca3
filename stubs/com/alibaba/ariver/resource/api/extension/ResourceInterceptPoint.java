// Stand-in for the mini-app container (Ariver)'s ResourceInterceptPoint (com.alibaba.ariver.resource.api.extension): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.resource.api.extension;

public interface ResourceInterceptPoint {
}
