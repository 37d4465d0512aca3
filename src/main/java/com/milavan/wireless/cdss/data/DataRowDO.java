package com.milavan.wireless.cdss.data;

import java.io.Serializable;

/** One pushed row of a topic (first protocol version): uuid, JSON data, sequence, method, ids. */
public class DataRowDO implements Serializable {
    public String uuid;
    public String data;
    public String sequence;
    public int method;
    public String syncId;
    public String localId;
}
