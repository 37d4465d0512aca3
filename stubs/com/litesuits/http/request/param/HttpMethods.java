// Stand-in for lite-http's HttpMethods (com.litesuits.http.request.param); a stand-in.
package com.litesuits.http.request.param;

public enum HttpMethods {
    Get("GET"), Head("HEAD"), Trace("TRACE"), Options("OPTIONS"), Delete("DELETE"), Put("PUT"), Post("POST"), Patch("PATCH");

    private final String methodName;

    HttpMethods(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
