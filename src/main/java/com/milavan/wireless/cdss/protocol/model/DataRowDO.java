package com.milavan.wireless.cdss.protocol.model;

import java.io.Serializable;

/** One pushed row of a topic: its uuid, JSON data, sequence, method (add/update/delete) and ids. */
public class DataRowDO implements Serializable {
    public String uuid;
    public String data;
    public String sequence;
    public int method;
    public String syncId;
    public String localId;

    @Override
    public String toString() {
        return "DataRowDO{uuid='" + uuid + "', sequence='" + sequence + "', method=" + method + "}";
    }
}
