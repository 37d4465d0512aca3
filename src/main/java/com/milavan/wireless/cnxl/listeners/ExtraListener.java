package com.milavan.wireless.cnxl.listeners;

import com.alibaba.fastjson.JSONObject;

/** The host app's extra data for the page (e.g. the rider's order), or null when it has none. */
public interface ExtraListener {
    JSONObject getExtraData();
}
