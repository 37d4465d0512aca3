/*
 * Wraps request content in an envelope with fixed protocol and version values and the app version
 * read from CDSSContext when the request is constructed.
 */
package com.milavan.wireless.cdss.data.request;

import com.milavan.wireless.cdss.CDSSContext;

import java.io.Serializable;

public class BaseRequest<T extends BaseRequestContent>  implements Serializable {
    public final String protocol = "csp";
    public final String version = "1.0";
    public final String app_version = CDSSContext.appVersion;

    public T content;

    public BaseRequest(T content) {
        this.content = content;
    }
}
