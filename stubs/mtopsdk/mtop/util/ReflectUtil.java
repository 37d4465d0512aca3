// Stand-in for the mtop gateway SDK (mtopsdk.mtop.util.ReflectUtil): turns a data map into the JSON data string of a request.
package mtopsdk.mtop.util;

import java.util.Map;

import org.json.JSONObject;

public class ReflectUtil {
    public static String convertMapToDataStr(Map<String, ?> map) {
        if (map == null || map.isEmpty()) return "{}";
        return new JSONObject(map).toString();
    }
}
