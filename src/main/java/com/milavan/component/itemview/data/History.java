package com.milavan.component.itemview.data;

import com.milavan.component.bean.sub.assist.AssistCard;

/**
 * The rider's last question to the assistant as a list card (view type 4).
 */
public class History extends AssistCard {
    public static final int VIEW_TYPE = 4;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override public int getViewType() {
        return VIEW_TYPE;
    }

    @Override public String getId() {
        return "assist-history";
    }
}
