/*
 * Callbacks for a download's start, integer progress and finished path.
 */
package com.milavan.wireless.simulate_operation.interfaces;

public interface DownLoadListener {

    void onPreExecute();

    void onProgressUpdate(int progress);

    void onPostExecute(String path);
}
