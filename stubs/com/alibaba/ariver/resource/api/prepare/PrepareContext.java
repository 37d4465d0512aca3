// Stand-in for the mini-app container (Ariver)'s PrepareContext (com.alibaba.ariver.resource.api.prepare): the app being prepared (id, model, start and scene parameters, token, time-out, prepare data).
package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.EntryInfo;

public class PrepareContext {
    private final String appId;
    private final long startToken;
    private final Bundle startParams;
    private final Bundle sceneParams;
    private final PrepareData prepareData = new PrepareData();
    private AppModel appModel;
    private EntryInfo entryInfo;
    private long timeout;

    public PrepareContext(String appId, long startToken, Bundle startParams, Bundle sceneParams) {
        this.appId = appId;
        this.startToken = startToken;
        this.startParams = startParams == null ? new Bundle() : startParams;
        this.sceneParams = sceneParams == null ? new Bundle() : sceneParams;
    }

    public String getAppId() {
        return appId;
    }

    public long getStartToken() {
        return startToken;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    public Bundle getSceneParams() {
        return sceneParams;
    }

    public PrepareData getPrepareData() {
        return prepareData;
    }

    public AppModel getAppModel() {
        return appModel;
    }

    public EntryInfo getEntryInfo() {
        return entryInfo;
    }

    public long getTimeout() {
        return timeout;
    }
}
