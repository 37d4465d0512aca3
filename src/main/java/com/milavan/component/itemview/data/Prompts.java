package com.milavan.component.itemview.data;

import com.milavan.component.bean.sub.assist.PromptVo;
import com.milavan.foundation.base.ICard;

import java.util.List;

/**
 * The assistant's suggested questions as a list card (view type 3).
 */
public class Prompts implements ICard {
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

    @Override public int getDataType() {
        return 0;
    }

    @Override public String getId() {
        return "assist-prompts";
    }

    @Override public String groupId() {
        return null;
    }

    @Override public String groupName() {
        return null;
    }

    @Override public int getCount() {
        return 0;
    }

    @Override public void setDistance(double distance) {
    }

    @Override public double distance() {
        return 0;
    }

    @Override public long graspTime() {
        return 0;
    }

    @Override public long doneTime() {
        return 0;
    }

    @Override public long getTimeEnd() {
        return 0;
    }

    @Override public void prepare() {
    }

    @Override public double[] getLocation() {
        return new double[0];
    }
}
