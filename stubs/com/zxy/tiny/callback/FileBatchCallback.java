// Stand-in for Tiny's FileBatchCallback (com.zxy.tiny.callback); a stand-in.
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfile);
}
