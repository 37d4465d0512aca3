package com.weldaro.rider.popup;

import java.util.Map;

/**
 * One entry of feature_reminder.json: the page key it shows on, its text (with placeholders that
 * drawableNames maps to drawables), the two button labels and the link of the left button.
 */
public class FeatureBean {
    private String key;
    private String desc;
    private String leftBtn;
    private String rightBtn;
    private String url;
    private Map<String, String> drawableNames;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLeftBtn() {
        return leftBtn;
    }

    public void setLeftBtn(String leftBtn) {
        this.leftBtn = leftBtn;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getDrawableNames() {
        return drawableNames;
    }

    public void setDrawableNames(Map<String, String> drawableNames) {
        this.drawableNames = drawableNames;
    }
}
