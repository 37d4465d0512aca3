// Stand-in for the biometrics SDK's DESCoder (com.alibaba.security.biometrics.face.auth.util): DES encryption with a key derived
// from the caller's key text (first 8 bytes of its MD5), done for real with javax.crypto.
package com.alibaba.security.biometrics.face.auth.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCoder {
    public static byte[] initKey(String key) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
        byte[] k = new byte[8];
        System.arraycopy(d, 0, k, 0, 8);
        return k;
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return c.doFinal(data);
    }
}
