/*
 * Converts between a JSON object whose top-level keys each hold one target and a Map of String to
 * Target. Reading turns each nested object into a Target through TargetBuilder, with missing
 * strings passed as null and missing times as Target.DEFAULT_TIME. Writing leaves out null strings
 * and always writes both times. The same eight key constants serve both directions.
 */
package com.milavan.phoenix;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetMapParser {
  private static final String HANDLE_NAME = "handle_name";
  private static final String LIMITED_HANDLE_NAME = "limited_handle_name";
  private static final String PAGE_URL = "page_url";
  private static final String LIMITED_PAGE_URL = "limited_page_url";
  private static final String TAB_NAME = "tab_name";
  private static final String LIMITED_TAB_NAME = "limited_tab_name";
  private static final String START_TIME = "start_time";
  private static final String END_TIME = "end_time";

  /**
   * A null input yields an empty map; text that does not parse raises InvalidJsonException
   * carrying that text.
   */
  @NonNull
  public Map<String, Target> fromJson(@Nullable String json)
      throws JSONException {
    return toTargetMap(toJsonObject(json));
  }

  @NonNull
  public String toJson(@NonNull Map<String, Target> map) {
    // An entry that fails to convert is logged and left out, while the other entries are still
    // written.
    Map<String, JSONObject> jsonMap = new HashMap<>();
    for (String field : map.keySet()) {
      try {
        jsonMap.put(field, toJsonObject(map.get(field)));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // Falls back to an empty object if serialising fails; otherwise the output is indented by two
    // spaces.
    String json = "{}";
    try {
      json = new JSONObject(jsonMap).toString(2);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

  @NonNull
  private JSONObject toJsonObject(@NonNull Target target) throws JSONException {
    JSONObject jsonObject = new JSONObject();
    // putOpt does nothing for a null value, so unset optional strings become missing keys rather
    // than JSON nulls.
    jsonObject.putOpt(HANDLE_NAME, target.getHandleName());
    jsonObject.putOpt(LIMITED_HANDLE_NAME, target.getLimitedHandleName());
    jsonObject.putOpt(PAGE_URL, target.getPageUrl());
    jsonObject.putOpt(LIMITED_PAGE_URL, target.getLimitedPageUrl());
    jsonObject.putOpt(TAB_NAME, target.getTabName());
    jsonObject.putOpt(LIMITED_TAB_NAME, target.getLimitedTabName());
    // Times are written even when they equal DEFAULT_TIME.
    jsonObject.put(START_TIME, target.getStartTime());
    jsonObject.put(END_TIME, target.getEndTime());
    return jsonObject;
  }

  @NonNull
  private Map<String, Target> toTargetMap(@NonNull JSONObject jsonObject) throws JSONException {
    Map<String, Target> map = new HashMap<>();
    for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
      String field = iter.next();
      // Every top-level value must itself be an object; one that is not makes getJSONObject throw
      // and aborts the whole parse.
      map.put(field, getTarget(jsonObject.getJSONObject(field)));
    }
    return map;
  }

  @NonNull
  private Target getTarget(@NonNull JSONObject jsonObject) {
    TargetBuilder builder = new TargetBuilder();
    return builder
        .setHandleName(jsonObject.optString(HANDLE_NAME, null))
        .setLimitedHandleName(jsonObject.optString(LIMITED_HANDLE_NAME, null))
        .setPageUrl(jsonObject.optString(PAGE_URL, null))
        .setLimitedPageUrl(jsonObject.optString(LIMITED_PAGE_URL, null))
        .setTabName(jsonObject.optString(TAB_NAME, null))
        .setLimitedTabName(jsonObject.optString(LIMITED_TAB_NAME, null))
        .setStartTime(jsonObject.optLong(START_TIME, Target.DEFAULT_TIME))
        .setEndTime(jsonObject.optLong(END_TIME, Target.DEFAULT_TIME))
        .create();
  }

  /**
   * Chosen over the Target overload by the String argument type; a null string gives an empty
   * object and so an empty map.
   */
  @NonNull
  private JSONObject toJsonObject(@Nullable String json) throws InvalidJsonException {
    JSONObject jsonObject;
    if (json == null) {
      jsonObject = new JSONObject();
    } else {
      try {
        jsonObject = new JSONObject(json);
      } catch (JSONException e) {
        throw new InvalidJsonException(json, e);
      }
    }
    return jsonObject;
  }
}
