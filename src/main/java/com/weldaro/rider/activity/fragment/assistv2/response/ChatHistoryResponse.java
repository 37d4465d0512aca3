/*
 * Models the chat-history answer as three nested layers: the response's data is OuterData, its
 * data is ChatHistoryData, and that holds the record list. A caller reaches the records through
 * getData().getData().getExCopilotRecordDTOS() and must check each layer for null, since nothing
 * here fills defaults. Each record keeps its fields as strings, plus an untyped list of order
 * cards.
 */
package com.weldaro.rider.activity.fragment.assistv2.response;

import com.milavan.component.base.TraceResponse;

import java.util.List;

/**
 * The assistant's chat history: this response's data holds OuterData, whose data lists the
 * earlier records, each a question (sentenceText) with its answer and any order cards.
 */
public class ChatHistoryResponse extends TraceResponse {
    OuterData data;

    /**
     * The return type narrows TraceResponse's accessor to OuterData, so callers need no cast.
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
         * Null when the answer has no history payload.
         */
        private ChatHistoryData data;

        public ChatHistoryData getData() {
            return data;
        }

        public void setData(ChatHistoryData data) {
            this.data = data;
        }
    }

    public static class ChatHistoryData {
        /**
         * May be null as well as empty; no empty list is created here.
         */
        private List<ExCopilotRecordDTOSDTO> exCopilotRecordDTOS;

        public List<ExCopilotRecordDTOSDTO> getExCopilotRecordDTOS() {
            return exCopilotRecordDTOS;
        }

        public void setExCopilotRecordDTOS(List<ExCopilotRecordDTOSDTO> exCopilotRecordDTOS) {
            this.exCopilotRecordDTOS = exCopilotRecordDTOS;
        }

        /** One record; id is numeric text, and records are ordered by it. */
        public static class ExCopilotRecordDTOSDTO {
            private String id;
            private String sentenceText;
            private String answer;
            /**
             * Elements carry no declared type, so a reader must check or cast each card itself.
             */
            private List<Object> orderCardDTOList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSentenceText() {
                return sentenceText;
            }

            public void setSentenceText(String sentenceText) {
                this.sentenceText = sentenceText;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public List<Object> getOrderCardDTOList() {
                return orderCardDTOList;
            }

            public void setOrderCardDTOList(List<Object> orderCardDTOList) {
                this.orderCardDTOList = orderCardDTOList;
            }
        }
    }
}
