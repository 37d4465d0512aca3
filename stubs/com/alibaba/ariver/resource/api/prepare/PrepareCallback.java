// Stand-in for the mini-app/H5 container framework's PrepareCallback (com.alibaba.ariver.resource.api.prepare): TODO
package com.alibaba.ariver.resource.api.prepare;

public class PrepareCallback {
}
