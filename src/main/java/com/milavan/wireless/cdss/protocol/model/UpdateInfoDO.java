package com.milavan.wireless.cdss.protocol.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The rows pushed for one topic in one data frame, with the topic's sequence and raw JSON. */
public class UpdateInfoDO implements Serializable {
    public String topic;
    public String sequence;
    public String data;
    public List<DataRowDO> childList = new ArrayList<DataRowDO>();

    public List<DataRowDO> getChildList() {
        return childList;
    }

    @Override
    public String toString() {
        return "UpdateInfoDO{topic='" + topic + "', sequence='" + sequence + "', rows=" + childList.size() + "}";
    }
}
