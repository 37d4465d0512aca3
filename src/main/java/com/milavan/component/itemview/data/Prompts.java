/*
 * Wraps a list of suggested questions as a card drawn by view type 3.
 */
package com.milavan.component.itemview.data;

import com.milavan.component.bean.sub.assist.AssistCard;
import com.milavan.component.bean.sub.assist.PromptVo;

import java.util.List;

/**
 * The assistant's suggested questions as a list card (view type 3).
 */
public class Prompts extends AssistCard {
    public static final int VIEW_TYPE = 3;

    private List<PromptVo> datas;

    public List<PromptVo> getDatas() {
        return datas;
    }

    public void setDatas(List<PromptVo> datas) {
        this.datas = datas;
    }

    @Override public int getViewType() {
        return VIEW_TYPE;
    }

    @Override public String getId() {
        // A constant id, so every prompt card has the same id.
        return "assist-prompts";
    }
}
