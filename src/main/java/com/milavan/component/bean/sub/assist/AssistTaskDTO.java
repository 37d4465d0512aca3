package com.milavan.component.bean.sub.assist;

/**
 * A task the assistant points the rider to: its code, title and the route key that opens it.
 */
public class AssistTaskDTO {
    private String code;
    private String title;
    private String redirectKey;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedirectKey() {
        return redirectKey;
    }

    public void setRedirectKey(String redirectKey) {
        this.redirectKey = redirectKey;
    }
}
