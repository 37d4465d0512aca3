/*
 * Holds the parsed answer of one assistant invoke call. getData returns OuterData, where the
 * ChatContent answer sits next to canRetry, errorCode and errorMsg.
 */
package com.weldaro.rider.activity.fragment.assistv2.response;

import com.milavan.component.base.TraceResponse;
import com.milavan.component.bean.ChatContent;

/**
 * Answer of the assistant's invoke call (mtop.milavan.extend.copilot.invoke). Nested like
 * AiChatGuideResponse: this response's data holds OuterData, whose data is the answer content.
 */
public class AiChatInvokeResponse extends TraceResponse {
    OuterData data;

    /**
     * The return type narrows TraceResponse's accessor to OuterData, so callers reach the nested
     * layer without a cast.
     */
    @Override
    public OuterData getData() {
        return data;
    }

    public void setData(OuterData data) {
        this.data = data;
    }

    public static class OuterData {
        /**
         * Kept as text as received, not as a boolean; callers compare its string value.
         */
        private String canRetry;
        private ChatContent data;
        private String errorCode;
        private String errorMsg;

        public String getCanRetry() {
            return canRetry;
        }

        public void setCanRetry(String canRetry) {
            this.canRetry = canRetry;
        }

        public ChatContent getData() {
            return data;
        }

        public void setData(ChatContent data) {
            this.data = data;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
