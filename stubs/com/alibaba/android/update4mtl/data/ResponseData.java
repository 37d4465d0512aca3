// Stand-in for the app update client (com.alibaba.android.update4mtl.data.ResponseData): an update server's answer.
package com.alibaba.android.update4mtl.data;

public class ResponseData implements java.io.Serializable {
    public boolean hasAvailableUpdate;
    public UpdateInfo updateInfo;

    public static class UpdateInfo implements java.io.Serializable {
        public String pri;
        public String version;
        public String url;
        public String patchUrl;
        public String md5;
        public String info;
    }
}
