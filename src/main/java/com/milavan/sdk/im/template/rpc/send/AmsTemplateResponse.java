package com.milavan.sdk.im.template.rpc.send;

/**
 * The filled templates, each a JSON object with its "content".
 */
public class AmsTemplateResponse {
    private String[] list;

    public String[] getList() {
        return list;
    }

    public void setList(String[] list) {
        this.list = list;
    }
}
