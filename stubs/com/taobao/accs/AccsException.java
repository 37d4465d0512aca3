// Stand-in for the ACCS push channel (com.taobao.accs.AccsException): failure of a channel call.
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
