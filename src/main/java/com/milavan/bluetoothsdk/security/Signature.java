package com.milavan.bluetoothsdk.security;

import java.util.TreeMap;

/**
 * Produces a request signature from key-sorted parameters.
 */
public interface Signature {
	
	
	public abstract String sign(TreeMap<String, String> params);
	
}
