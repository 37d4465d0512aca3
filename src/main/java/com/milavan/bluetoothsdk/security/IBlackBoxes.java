/*
 * Contract for producing a signature from an app key and parameters.
 */
package com.milavan.bluetoothsdk.security;

import java.util.TreeMap;

public interface IBlackBoxes {
	
	public abstract String sign(String appKey, TreeMap<String, String> params);

}
