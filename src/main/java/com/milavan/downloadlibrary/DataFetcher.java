package com.milavan.downloadlibrary;

import java.util.List;
import java.util.Set;

/** Downloads a list of files into a folder, naming each file by the given strategy. */
public interface DataFetcher {

    /** The file name a URL is stored under. */
    interface NamingStrategy {
        String transformName(String url);
    }

    interface DataCallback {
        /** The downloads have been queued. */
        void onDataReady();

        /** The file at this index of the list is done (fetched or failed). */
        void onProgress(int index);

        /** Every file was fetched. */
        void onDataFinish();

        /** The run ended, and these URLs could not be fetched. */
        void onDataFinishWithFailUrls(Set<String> failUrls);
    }

    void loadData(List<String> urls, DataCallback callback);

    /** Whether the file of this URL has been fetched completely. */
    boolean isDownloadDone(String url);
}
