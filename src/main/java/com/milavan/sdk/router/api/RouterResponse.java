/*
 * Holds the route-list reply and turns its content into a map of route keys to Target objects. The
 * content is a JSON object whose values are JSON object strings. toRuleMap parses it into a string
 * map, re-parses each value into a JSONObject and serialises the combined object into one string.
 * TargetMapParser then reads that string.
 */
package com.milavan.sdk.router.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetMapParser;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.top.model.ApiModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterResponse implements ApiModel {
    @JSONField(name = "content")
    public String content;

    @JSONField(name = "route_version_map")
    public String route_version_map;

    public Map<String, Target> toRuleMap() {
        if (StringUtil.isNotBlank(content)) {
            try {
                //将接口获取的 content 转换成 targetMap
                Map<String, String> map =
                    JSON.parseObject(content,
                        new TypeReference<Map<String, String>>() {
                        });
                // Each value is JSON text, so {"k":"{\"a\":1}"} becomes {"k":{"a":1}} and the
                // parser sees nested objects instead of quoted strings.
                Map<String, Object> combineMap = new HashMap<>();
                for (String key : map.keySet()) {
                    combineMap.put(key, new JSONObject(map.get(key)));
                }

                // parse combineMap to targetsMap
                final String jsonString = new JSONObject(combineMap).toString();
                Log.d("RouterResponse", jsonString);

                return new TargetMapParser().fromJson(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Blank content or an org.json JSONException ends here with an immutable empty map, so
        // callers must copy it before adding routes.
        return Collections.emptyMap();
    }
}
