/*
 * Holds the text of one suggested question; the empty constructor leaves it null, and the other
 * constructor sets it.
 */
package com.milavan.component.bean.sub.assist;

/**
 * A question the assistant suggests.
 */
public class PromptVo {
    private String promptMsg;

    public PromptVo() {
    }

    public PromptVo(String promptMsg) {
        this.promptMsg = promptMsg;
    }

    public String getPromptMsg() {
        return promptMsg;
    }

    public void setPromptMsg(String promptMsg) {
        this.promptMsg = promptMsg;
    }
}
