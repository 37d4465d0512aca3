// Stand-in for Weex 2's IMUSTemplateManager (com.taobao.android.weex_framework.downloader); a stand-in.
package com.taobao.android.weex_framework.downloader;

public interface IMUSTemplateManager {
    class TemplateFile {
        public final String url;
        public final byte[] bytes;

        public TemplateFile(String url, byte[] bytes) {
            this.url = url;
            this.bytes = bytes;
        }
    }

    interface DownloadCallback {
        void onSuccess(TemplateFile file);

        void onFailed(String msg);
    }
}
