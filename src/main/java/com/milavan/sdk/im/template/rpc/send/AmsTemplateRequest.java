/*
 * Builds the server-side template fill call: one template id, the mail numbers joined into one
 * field, and a mobile. The answer, AmsTemplateResponse, carries the filled texts as JSON strings.
 */
package com.milavan.sdk.im.template.rpc.send;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

/**
 * Fills a template's placeholders on the server, once per mail number (comma-separated).
 */
public class AmsTemplateRequest extends ApiBaseParam<AmsTemplateResponse> {
    private long template_id;
    private String mail_nos;
    private String mobile;

    public AmsTemplateRequest(long templateId, List<String> mailNos, String mobile) {
        this.template_id = templateId;
        // Joined once here, so later changes to mailNos are not seen; the mobile below is stored
        // without checks.
        this.mail_nos = Queryable.join(mailNos, ",");
        this.mobile = mobile;
    }

    public long getTemplate_id() {
        return template_id;
    }

    public String getMail_nos() {
        return mail_nos;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.template.assemble";
    }
}
