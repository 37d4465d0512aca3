package com.milavan.sdk.im.template.rpc.delete;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Deletes one of the user's message templates; the answer is whether it was deleted.
 */
public class MsgTemplateDeleteRequest extends ApiBaseParam<Boolean> {
    private long template_id;

    public MsgTemplateDeleteRequest(long templateId) {
        this.template_id = templateId;
    }

    public long getTemplate_id() {
        return template_id;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.delivery.msg.template.delete";
    }
}
