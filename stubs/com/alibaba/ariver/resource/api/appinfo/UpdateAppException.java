// Stand-in for the mini-app container (Ariver)'s UpdateAppException (com.alibaba.ariver.resource.api.appinfo): a failed app-info update.
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppException extends Exception {
    public UpdateAppException(String message) {
        super(message);
    }
}
