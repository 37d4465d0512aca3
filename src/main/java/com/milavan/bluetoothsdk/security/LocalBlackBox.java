/*
 * Signs parameters locally as an uppercase hex MD5 digest of the secret, then each non-empty key
 * and value pair in key order, then the secret again. The app key argument does not affect the
 * result.
 */
package com.milavan.bluetoothsdk.security;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * 本地黑匣子
 * <br/>
 */
public class LocalBlackBox implements IBlackBoxes {

	@Override
	public String sign(String appKey, TreeMap<String, String> params) {
		String secret = "YOUR_APP_SECRET";
		return signTopRequest(params, secret);
	}
	
	private String signTopRequest(Map<String, String> params, String secret) {
		String[] keys = params.keySet().toArray(new String[0]);
		// Sorting makes the order independent of the map type, because signTopRequest accepts any
		// Map.
		Arrays.sort(keys);
		StringBuilder query = new StringBuilder();
		query.append(secret);
		for (String key : keys) {
			String value = params.get(key);
			// Pairs with an empty key or value are skipped, so {a="1", b=""} hashes secret + "a1"
			// + secret.
			if (TextUtils.isEmpty(key) == false && TextUtils.isEmpty(value) == false) {
				query.append(key).append(value);
			}
		}
		query.append(secret);
		return encryptMD5(query.toString());
	}
	
	private String encryptMD5(String data) {
		String token = null;
		try {
			// 获取摘要器 MessageDigest
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 通过摘要器对字符串的二进制字节数组进行hash计算
			byte[] md5 = md.digest(data.getBytes("utf-8"));
			token = toHex(md5);
		} catch (Exception e) {
			// MD5 and UTF-8 are guaranteed by the Java platform, so this wrap only turns the
			// checked exceptions into an unchecked one.
			throw new RuntimeException(e);
		}
		return token;
	}
	
	private String toHex(byte[] bytes) {
		final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
		StringBuilder ret = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Byte 0xAB is -85; shifted right by 4 it sign-extends to 0xFA, and masking with 0x0f
			// leaves 0xA, giving 'A'. The low nibble gives 'B', so the pair is "AB".
			ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);//获取byte数值的高四位
			ret.append(HEX_DIGITS[bytes[i] & 0x0f]);//获取byte数值的后四位
		}
		return ret.toString();
	}
	
}
