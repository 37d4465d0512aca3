package com.milavan.wireless.cdss.core;

/** What SequenceManager keeps per topic: the schema version and the sequences on the server and here. */
public class TopicModel {
    public String topic;
    public String version;
    public String localSequence;
    public String remoteSequence;
}
