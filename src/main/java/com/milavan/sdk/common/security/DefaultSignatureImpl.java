/*
 * Signs a sorted parameter map with MD5: the secret is placed at the start of a buffer,
 * TopUtil.getBeforeSign builds on it from the parameters in key order, the secret is appended
 * again, and the digest is returned as hex text.
 */
package com.milavan.sdk.common.security;

import com.milavan.bluetoothsdk.util.TopUtil;

import java.security.MessageDigest;
import java.util.TreeMap;

@Deprecated
public class DefaultSignatureImpl implements Signature {
    private String secret;

    public DefaultSignatureImpl(String secret) {
        this.secret = secret;
    }

    @Override
    public String sign(TreeMap<String, String> params) {
        StringBuffer query = new StringBuffer(secret);
        query = TopUtil.getBeforeSign(params, query);
        String result = null;
        // A null buffer from TopUtil makes sign return null without hashing.
        if (query == null) {
            return null;
        }
        query.append(secret);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(query.toString().getBytes("utf-8"));

            result = TopUtil.byte2hex(bytes);
        } catch (Exception e) {
            // Any digest or encoding failure is rethrown unchecked, and the original exception is
            // not attached as its cause.
            throw new RuntimeException("sign error !");
        }
        return result;
    }
}
