/*
 * Typed model of the chat guide response, nested in three layers. The TraceResponse subclass holds
 * OuterData, a status envelope of canRetry, errorCode and errorMsg. OuterData wraps a ChatGuide
 * payload, which carries the greeting text, the guide prompts as both a structured list and a
 * plain list, a rider id and an NlsToken. Field names mirror the keys of the JSON samples in the
 * comments.
 */
package com.weldaro.rider.activity.fragment.assistv2.response;

import com.milavan.component.base.TraceResponse;
import com.milavan.component.bean.sub.assist.NlsToken;

import java.util.List;

public class AiChatGuideResponse extends TraceResponse {
    OuterData data;

    /**
     * The override narrows the return type to OuterData, so callers read the typed envelope
     * without a cast.
     */
    @Override
    public OuterData getData() {
        return data;
    }

    public void setData(OuterData data) {
        this.data = data;
    }

    /**
     * The sample shows an errorCode and a filled data object in the same envelope, so checking
     * only one of them does not give the whole state.
     */
    public static class OuterData {

        /**
         * canRetry : true
         * data : {"guiWords":"你好，今天几单啦","guideInfoList":[{"event":"REPLY_PROMPT","guideWord":"今天几单啦","style":"DEFAULT"},{"event":"CHAT","guideWord":"第一单什么时候过来","style":"DEFAULT"}],"guideWordList":["今天几单啦","第一单什么时候过来"]}
         * errorCode : ACCESS_DENIED
         * errorMsg : 签名错误
         */


        private String canRetry;
        private ChatGuide data;
        private String errorCode;
        private String errorMsg;

        /**
         * canRetry is kept as text even though the sample shows true, so compare with
         * "true".equals(...) rather than expecting a boolean.
         */
        public String getCanRetry() {
            return canRetry;
        }

        public void setCanRetry(String canRetry) {
            this.canRetry = canRetry;
        }

        public ChatGuide getData() {
            return data;
        }

        public void setData(ChatGuide data) {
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

    public static class ChatGuide {

        /**
         * Greeting line, for example "你好，今天几单啦" in the sample.
         */
        private String guiWords;
        private List<GuideInfoListDTO> guideInfoList;
        /**
         * Holds the words only. In the sample it repeats the guideWord of each guideInfoList entry
         * in the same order, but nothing here keeps the two lists in step.
         */
        private List<String> guideWordList;
        private String riderId;
        private NlsToken tokenResponse;

        public String getGuiWords() {
            return guiWords;
        }

        public void setGuiWords(String guiWords) {
            this.guiWords = guiWords;
        }

        public List<GuideInfoListDTO> getGuideInfoList() {
            return guideInfoList;
        }

        public void setGuideInfoList(List<GuideInfoListDTO> guideInfoList) {
            this.guideInfoList = guideInfoList;
        }

        public List<String> getGuideWordList() {
            return guideWordList;
        }

        public void setGuideWordList(List<String> guideWordList) {
            this.guideWordList = guideWordList;
        }

        public String getRiderId() {
            return riderId;
        }

        public void setRiderId(String riderId) {
            this.riderId = riderId;
        }

        public NlsToken getTokenResponse() {
            return tokenResponse;
        }

        public void setTokenResponse(NlsToken tokenResponse) {
            this.tokenResponse = tokenResponse;
        }

        /**
         * One guide prompt. event (REPLY_PROMPT or CHAT in the sample) and style (DEFAULT) are
         * kept as strings, so new values need no change to this class.
         */
        public static class GuideInfoListDTO {
            /**
             * event : REPLY_PROMPT
             * guideWord : 今天几单啦
             * style : DEFAULT
             */

            private String event;
            private String guideWord;
            private String style;

            public String getEvent() {
                return event;
            }

            public void setEvent(String event) {
                this.event = event;
            }

            public String getGuideWord() {
                return guideWord;
            }

            public void setGuideWord(String guideWord) {
                this.guideWord = guideWord;
            }

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }
        }


    }
}
