/*
 * Plain data holder for one scrolling entry: an image resource id, title, description, action tip,
 * color strings, corner radius, title font size, and a Runnable to run for the entry. Constructors
 * fill only common subsets, and the rest keep Java defaults until their setters are called.
 */
package com.milavan.component.bean;

public class ScrollItemBean {
    /**
     * 0 when not given, since the no-argument and title-and-action constructors leave it unset.
     */
    private int imgId;
    private String title;
    private String desc;
    private String actionTip;
    private String backgroundColor;
    /**
     * Null when built with the no-argument constructor, so callers cannot assume an action exists
     * until setAction.
     */
    private Runnable action;
    /**
     * No constructor sets this, strokeColor or titleFontSize; they stay 0 or null until their
     * setters run.
     */
    private float cornerRadius;
    private String strokeColor;
    private int titleFontSize;

    public ScrollItemBean() {
    }

    /**
     * Title and action only: imgId stays 0 and every other string stays null.
     */
    public ScrollItemBean(String title, Runnable action) {
        this.title = title;
        this.action = action;
    }

    public ScrollItemBean(String title, int imgId, Runnable action) {
        this.imgId = imgId;
        this.title = title;
        this.action = action;
    }

    /**
     * Sets six of the nine fields; cornerRadius, strokeColor and titleFontSize keep their
     * defaults.
     */
    public ScrollItemBean(int imgId, String title, String desc, String actionTip, String backgroundColor, Runnable action) {
        this.imgId = imgId;
        this.title = title;
        this.action = action;
        this.backgroundColor = backgroundColor;
        this.desc = desc;
        this.actionTip = actionTip;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getActionTip() {
        return actionTip;
    }

    public void setActionTip(String actionTip) {
        this.actionTip = actionTip;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Runnable getAction() {
        return action;
    }

    public void setAction(Runnable action) {
        this.action = action;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public void setTitleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
    }
}
