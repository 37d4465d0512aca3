package com.milavan.wireless.hybridx.ecology.api.location.bean;

/**
 * A location.getLocation request: whether to resolve the address, and whether a cached fix no
 * older than cacheTime (ms) may answer.
 */
public class GetLocation extends TriggerParams {
    public boolean needAddress = true;
    public boolean useCache = false;
    public long cacheTime;
}
