package com.milavan.sdk.module;

import com.alibaba.fastjson.JSONObject;

/** A group of the grouped dispatch answer: its uncompleted and completed order lists. */
public class GroupModel {

    public String groupId;
    public String groupName;
    public int un_complete_count;
    public int completeCount;
    public JSONObject unCompleteList;
    public JSONObject completeList;
}
