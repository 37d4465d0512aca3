/*
 * Builds the read-receipt call for one session, flattening the id list into msg_ids once at
 * construction; ReadResponse is the declared answer type.
 */
package com.milavan.sdk.im.read;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

/**
 * Marks messages of a session read; the ids go comma-separated.
 */
public class ReadRequest extends ApiBaseParam<ReadResponse> {
    private long session_id;
    private String msg_ids;

    public ReadRequest(long sessionId, List<Long> msgIds) {
        this.session_id = sessionId;
        // The joined string is built here only, so changing the list after construction does not
        // reach msg_ids.
        this.msg_ids = Queryable.join(msgIds, ",");
    }

    public long getSession_id() {
        return session_id;
    }

    public String getMsg_ids() {
        return msg_ids;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.msg.read";
    }
}
