/*
 * Builds the data ids that tie a sync request to its topics and request id, and holds the
 * channel's app key; subclasses do the sending.
 */
package com.milavan.wireless.cdss.core.channel;

/** Common part of the channels: the ACCS service id of the sync and the data id format. */
public abstract class AbstractChannel implements Channel {

    public static final String SERVICE_ID = "dorado";

    protected String appKey;

    public AbstractChannel() {
    }

    public AbstractChannel(String appKey) {
        this.appKey = appKey;
    }

    public static String getServiceId() {
        return SERVICE_ID;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Example: subId "7" with uniqueIds "a" and "b" gives "a,b#7"; with no uniqueIds it gives
     * "#7".
     */
    protected String genDataId(String subId, String... uniqueIds) {
        StringBuilder sb = new StringBuilder();
        if (uniqueIds != null) {
            for (int i = 0; i < uniqueIds.length; i++) {
                if (i > 0) {
                    sb.append(SEP1);
                }
                sb.append(uniqueIds[i]);
            }
        }
        return sb.append(SEP2).append(subId).toString();
    }
}
