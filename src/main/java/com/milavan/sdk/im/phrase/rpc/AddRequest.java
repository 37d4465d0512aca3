/*
 * Request for milavan.guoguo.im.usual.add with the phrase text and its source page. Both are
 * stored as given and read back through the getters.
 */
package com.milavan.sdk.im.phrase.rpc;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Saves a favourite phrase for a page (source).
 */
public class AddRequest extends ApiBaseParam<AddResponse> {
    private String content;
    private String source;

    public AddRequest(String content, String source) {
        this.content = content;
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.usual.add";
    }
}
