/*
 * Plain data holder for a tag. Apart from the accessors, its only logic is getStyle, which creates
 * a default TagView.Style on the first call and keeps it.
 */
package com.milavan.foundation.bean;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A tag or tab shown on order cards, filters and menus: id, text, title, colour, icon, style,
 * selection, count, the page it jumps to and its sub-choices.
 */
public class CNTag {

    private int id;
    private String tag;
    private String title;
    private int color;
    /**
     * The decoded icon, held in memory together with the tag.
     */
    private Bitmap img;
    /**
     * Stays null until getStyle or setStyle assigns it.
     */
    private TagView.Style style;
    private boolean selected;
    private int count;
    /**
     * Stored as given; nothing in this class interprets the value.
     */
    private int visibility;
    private String jumpUrl;
    private String operCode;
    /**
     * Nested tags of the same type, for example the choices under a filter; null until set.
     */
    private List<CNTag> selectors;

    public CNTag() {
    }

    /**
     * Every other field keeps its Java default: null, 0 or false.
     */
    public CNTag(int id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    /** The style, made on first use so it can be changed in place. */
    public TagView.Style getStyle() {
        // The created Style is stored, so changes made to the returned object persist and later
        // calls return the same object. After setStyle(null), the next call makes a fresh default.
        if (style == null) {
            style = new TagView.Style();
        }
        return style;
    }

    public void setStyle(TagView.Style style) {
        this.style = style;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getOperCode() {
        return operCode;
    }

    public void setOperCode(String operCode) {
        this.operCode = operCode;
    }

    public List<CNTag> getSelectors() {
        return selectors;
    }

    public void setSelectors(List<CNTag> selectors) {
        this.selectors = selectors;
    }
}
