package com.milavan.sdk.common.security;

import java.util.TreeMap;

/**
 * Produces a request signature from key-sorted parameters.
 */
public interface Signature {

    String sign(TreeMap<String, String> params);
}
