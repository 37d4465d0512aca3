// Stand-in for the Seuic scanner SDK's StatusCallBack (com.seuic.scanner): receives scanner status and error codes.
package com.seuic.scanner;

public interface StatusCallBack {
    void onStatusCallBack(int status, int errorCode);
}
