package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;

/** Receives the rows pushed for one topic; name is "success" for a data update. */
public interface DataUpdateListener {

    void onUpdate(String name, UpdateInfoDO updateInfoDO);
}
