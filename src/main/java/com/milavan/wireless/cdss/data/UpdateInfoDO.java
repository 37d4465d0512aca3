/*
 * Holds one topic's incremental update as filled by DataResponse.parse: the topic, its sequence
 * and the changed rows in childList. The data string is not set there, and toString prints only
 * topic and sequence.
 */
package com.milavan.wireless.cdss.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 增量更新内容
 * topic标识下发内容
 * 命令解析层：推送响应-data
 * 承载业务传输数据：增量更新内容
 */
public class UpdateInfoDO implements Serializable {

    public String topic;
    public String sequence;
    public String data;
    public List<DataRowDO> childList = new ArrayList<DataRowDO>();

    @Deprecated
    public List<DataRowDO> getChildList() {
        return childList;
    }

    @Override
    public String toString() {
        return "UpdateInfoDO{" +
                "topic='" + topic + '\'' +
                ", sequence='" + sequence + '\'' +
                '}';
    }
}
