// Stand-in for the security guard (com.taobao.wireless.security.sdk): decryption with keys of the security image.
// No image or key is here, so nothing is decrypted (null); no value is invented.
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    String staticSafeDecrypt(int mode, String keyName, String data);
}
