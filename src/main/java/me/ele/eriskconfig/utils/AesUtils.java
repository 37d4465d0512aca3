/*
 * Encrypts and decrypts strings with a Cipher. The cipher's transformation and key algorithm names
 * come from JavaFog.decode, and its IV comes from m_iv. Before use, keys are padded to a multiple
 * of 16 bytes with byte 65 and plaintexts with zero bytes. Ciphertext travels as Base64 text.
 * After decryption the clear bytes are cut at the first zero byte, so the zero fill that
 * getPlainBuff added is dropped again.
 */
package me.ele.eriskconfig.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import me.ele.eriskconfig.JavaFog;

public class AesUtils {

    private static final String IV_DATA = JavaFog.decode("");
    /**
     * Fill byte for keys whose byte length is not a multiple of BLOCK_SIZE.
     */
    private static final byte PADDING_DATA = 65;
    private byte[] m_iv = JavaFog.decode("").getBytes();
    private static final int BLOCK_SIZE = 16;

    /**
     * Rounds the key's byte length up to a multiple of BLOCK_SIZE. A 5-byte key becomes 16 bytes
     * with bytes 5 to 15 set to 65, a 16-byte key is unchanged, and a 20-byte key becomes 32. An
     * empty key gives a zero-length array, which SecretKeySpec rejects, so the caller rethrows
     * that error.
     */
    private byte[] getKeyBuff(String key) {

        // getBytes uses the platform default charset, as do getPlainBuff and byteBuff2String, so
        // both directions must run under the same charset.
        byte[] buff = key.getBytes();

        int len = buff.length;

        if(len % BLOCK_SIZE != 0) {

            len += BLOCK_SIZE - (len % BLOCK_SIZE);
        }

        byte[] paddedBuff = new byte[len];

        for(int i = 0; i < len; ++i) {

            if(i < buff.length) {

                paddedBuff[i] = buff[i];
            } else {

                paddedBuff[i] = PADDING_DATA;
            }
        }

        return paddedBuff;
    }

    public String aesEncrypt(String key, String plainData) {

        try {

            // Despite its name, plainBuf holds the padded key, not the data.
            byte[] plainBuf = getKeyBuff(key);

            byte[] data = getPlainBuff(plainData);

            Cipher cipher = Cipher.getInstance(JavaFog.decode(""));
            SecretKeySpec keySpec = new SecretKeySpec(plainBuf, JavaFog.decode(""));
            IvParameterSpec ivParams = new IvParameterSpec(m_iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParams);
            byte[] encrypted = cipher.doFinal(data);
            // Flag 0 is Base64.DEFAULT, which can insert line breaks into long output; aesDecrypt
            // decodes with the same flag.
            return Base64.encodeToString(encrypted, 0);
        }
        catch (Exception e) {
            // rethrow sends checked cipher exceptions out unwrapped; the throw keyword only
            // satisfies the compiler, because rethrow never returns.
            throw rethrow(e);
        }
    }

    /**
     * Counts the bytes before the first zero byte, or returns the full length when there is none.
     */
    private int strlen(byte[] buff) {

        int i;

        for(i = 0; i < buff.length; ++i) {

            if(buff[i] == 0) {

                break;
            }
        }

        return i;
    }

    /**
     * Clear bytes "abc" followed by 13 zeros give "abc"; a plaintext that itself held a zero byte
     * is cut at that byte.
     */
    private String byteBuff2String(byte[] buff) {

        int len = strlen(buff);
        byte[] dst = new byte[len];
        System.arraycopy(buff, 0, dst, 0, len);
        return new String(dst);
    }

    public String aesDecrypt(String key, String encrypted) {

        try {

            byte[] keyBuff = getKeyBuff(key);

            byte[] encryptedData = Base64.decode(encrypted, 0);

            // Input that cannot be whole 16-byte blocks yields null instead of an exception; for
            // example, 20 decoded bytes return null.
            if(encryptedData.length % BLOCK_SIZE != 0) {

                return null;
            }

            Cipher cipher = Cipher.getInstance(JavaFog.decode(""));
            SecretKeySpec keySpec = new SecretKeySpec(keyBuff, JavaFog.decode(""));
            IvParameterSpec ivParams = new IvParameterSpec(m_iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParams);

            byte[] clear =  cipher.doFinal(encryptedData);

            return byteBuff2String(clear);
        }
        catch (Exception e) {

            throw rethrow(e);
        }
    }

    /**
     * Same rounding as getKeyBuff but with zero fill: "hello" (5 bytes) becomes 16 bytes with 11
     * trailing zeros, and an empty string stays zero-length.
     */
    private byte[] getPlainBuff(String plain) {

        byte[] buff = plain.getBytes();

        int len = buff.length;

        if(len % BLOCK_SIZE != 0) {

            len += BLOCK_SIZE - (len % BLOCK_SIZE);
        }

        byte[] plainBuff = new byte[len];

        for(int i = 0; i < len; ++i) {

            if(i < buff.length) {

                plainBuff[i] = buff[i];
            } else {

                plainBuff[i] = 0;
            }
        }

        return plainBuff;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // exactly as it was passed in.
        throw (T) thrown;
    }

}
