// Stand-in for the mini-app/H5 container framework's BindingApiContext (com.alibaba.ariver.engine.api.bridge.extension.annotation): TODO
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

public @interface BindingApiContext {
}
