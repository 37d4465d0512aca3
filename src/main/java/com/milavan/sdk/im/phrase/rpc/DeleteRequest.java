/*
 * Request for milavan.guoguo.im.usual.delete that names the phrase by its usual_id, the same long
 * id that AddResponse carries.
 */
package com.milavan.sdk.im.phrase.rpc;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Deletes a favourite phrase.
 */
public class DeleteRequest extends ApiBaseParam<DeleteResponse> {
    private long usual_id;

    public DeleteRequest(long usualId) {
        this.usual_id = usualId;
    }

    public long getUsual_id() {
        return usual_id;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.usual.delete";
    }
}
