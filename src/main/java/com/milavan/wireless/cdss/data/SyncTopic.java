package com.milavan.wireless.cdss.data;

import java.io.Serializable;

/**
 * A topic's sync state as the server reports it (sequence responses) and as a sync request names
 * it: the topic, its sequence, schema version, store type and table description.
 */
public class SyncTopic implements Serializable {
    public String topic;
    public String sequence;
    public String version;
    public int storeType;
    public String dbInfo;
}
