/*
 * Null-tolerant emptiness checks for fastjson objects and arrays.
 */
package test.tinyapp.alipay.com.testlib.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil {

    private JsonUtil() {}

    /**
     * Treats null and a map with no entries alike.
     */
    public static boolean isEmpty(JSONObject json) {
        return json == null || json.size() <= 0;
    }

    public static boolean isEmpty(JSONArray json) {
        return json == null || json.size() <= 0;
    }

}
