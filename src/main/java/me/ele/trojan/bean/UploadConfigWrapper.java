/*
 * Wraps a single UploadConfigItem under the logConfig key, which is the object
 * UploadConfigListener.onSuccess receives; toString emits it as JSON through Gson.
 */
package me.ele.trojan.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class UploadConfigWrapper implements Serializable {

    private UploadConfigItem logConfig;

    public UploadConfigItem getLogConfig() {
        return logConfig;
    }

    public void setLogConfig(UploadConfigItem logConfig) {
        this.logConfig = logConfig;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
