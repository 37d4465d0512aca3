// Stand-in for the mini-app/H5 container framework's ThreadType (com.alibaba.ariver.kernel.api.annotation): TODO
package com.alibaba.ariver.kernel.api.annotation;

public @interface ThreadType {
    String value() default "";
}
