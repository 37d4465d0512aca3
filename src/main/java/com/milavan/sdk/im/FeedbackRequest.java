package com.milavan.sdk.im;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Asks for the signed token ({"encryption_string": ...}) that the feedback page takes.
 */
public class FeedbackRequest extends ApiBaseParam<String> {

    @Override
    public String methodName() {
        return "milavan.guoguo.im.feedback.token";
    }
}
