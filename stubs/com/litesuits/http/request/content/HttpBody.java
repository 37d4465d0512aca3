// Stand-in for lite-http's HttpBody (com.litesuits.http.request.content): a request body with its content type; a stand-in.
package com.litesuits.http.request.content;

public abstract class HttpBody {
    protected String contentType;

    public String getContentType() {
        return contentType;
    }

    public abstract byte[] getBytes();
}
