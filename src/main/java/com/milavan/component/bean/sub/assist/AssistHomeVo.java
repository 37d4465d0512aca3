/*
 * Holds the assistant's home reply as plain fields with getters and setters that do no checks, so
 * any field may be null when the server leaves it out.
 */
package com.milavan.component.bean.sub.assist;

import java.util.List;

/**
 * The assistant's home answer: suggested questions (feature and system ones), the speech token, the rider's last question and the input hint.
 */
public class AssistHomeVo {
    /**
     * Feature and system suggestions come as two separate lists of the same PromptVo type.
     */
    private List<PromptVo> featurePromptDTOList;
    private List<PromptVo> sysPromptDTOList;
    /**
     * Speech token of the reply; NlsToken.isValid tells whether it is still usable.
     */
    private NlsToken tokenResponse;
    private String lastQuestion;
    private String inputHint;

    public List<PromptVo> getFeaturePromptDTOList() {
        return featurePromptDTOList;
    }

    public void setFeaturePromptDTOList(List<PromptVo> featurePromptDTOList) {
        this.featurePromptDTOList = featurePromptDTOList;
    }

    public List<PromptVo> getSysPromptDTOList() {
        return sysPromptDTOList;
    }

    public void setSysPromptDTOList(List<PromptVo> sysPromptDTOList) {
        this.sysPromptDTOList = sysPromptDTOList;
    }

    public NlsToken getTokenResponse() {
        return tokenResponse;
    }

    public void setTokenResponse(NlsToken tokenResponse) {
        this.tokenResponse = tokenResponse;
    }

    public String getLastQuestion() {
        return lastQuestion;
    }

    public void setLastQuestion(String lastQuestion) {
        this.lastQuestion = lastQuestion;
    }

    public String getInputHint() {
        return inputHint;
    }

    public void setInputHint(String inputHint) {
        this.inputHint = inputHint;
    }
}
