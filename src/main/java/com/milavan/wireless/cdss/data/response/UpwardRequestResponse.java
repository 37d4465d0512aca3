/*
 * Reply to an upward request for one topic, holding one result row per item. getDataRows hands
 * back the field's own list, so callers add rows to it directly; toString includes every row.
 */
package com.milavan.wireless.cdss.data.response;

import java.util.ArrayList;
import java.util.List;

public class UpwardRequestResponse extends Response {
    public String topic;
    private List<UpwardRequestResponseDataRow> dataRows = new ArrayList<UpwardRequestResponseDataRow>();

    public List<UpwardRequestResponseDataRow> getDataRows() {
        return dataRows;
    }

    @Override
    public String toString() {
        return "UpwardRequestResponse{" +
                "topic='" + topic + '\'' +
                ", dataRows=" + dataRows +
                '}';
    }
}
