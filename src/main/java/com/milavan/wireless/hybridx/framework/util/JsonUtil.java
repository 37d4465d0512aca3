/*
 * Builds and reads a fastjson JSONObject of parameters through chained calls. The constructors or
 * initParam install the backing object, addParam and mergeParams write into it, getParam reads
 * with a default, and buildParam hands out the result. The writers and getters catch exceptions
 * and print the stack trace, so a failed step leaves the object as it was instead of throwing.
 * Static helpers convert among JSON strings, JSONObject, Bundle, Map and typed objects, and give
 * null or an empty container when input is null or cannot be converted.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JsonUtil {

    /**
     * 参数bean
     */
    private JSONObject mParamJSONObject = new JSONObject();

    public JsonUtil() {
    }

    public JsonUtil(JSONObject jsonObject) {
        initParam(jsonObject);
    }

    /**
     * If parsing throws or yields null, the empty default object is kept, so a bad string gives an
     * empty instance rather than an exception.
     */
    public JsonUtil(String jsonString) {
        JSONObject paramJSONObject = null;
        try {
            paramJSONObject = JSON.parseObject(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initParam(paramJSONObject);
    }

    /**
     * Stores the caller's object itself, so later add calls change that same object; a null
     * argument is ignored and the current object stays.
     */
    public JsonUtil initParam(JSONObject paramJSONObject) {
        if (paramJSONObject != null) {
            mParamJSONObject = paramJSONObject;
        }
        return this;
    }


    public JsonUtil mergeParams(JSONObject paramJSONObject) {
        if (paramJSONObject != null) {
            try {
                // putAll overwrites keys that already exist: merging {b:3, a:2} into {a:1} gives
                // a=2 and b=3.
                mParamJSONObject.putAll(paramJSONObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil mergeParams(Map<String, String> paramJSONMap) {
        if (paramJSONMap != null) {
            try {
                mParamJSONObject.putAll(paramJSONMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * addParam/getParam
     */
    public JsonUtil addParamString(String key, String value) {
        // Null keys and null values are both skipped, so passing null never removes or overwrites
        // an existing entry.
        if (key != null && value != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamBoolean(String key, boolean value) {
        // Primitive values are boxed when put; only a null key is skipped, because a primitive
        // cannot be null.
        if (key != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamFloat(String key, float value) {
        if (key != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamDouble(String key, double value) {
        if (key != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamInt(String key, int value) {
        if (key != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamLong(String key, long value) {
        if (key != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamJsonObject(String key, Map<String, Object> map) {
        if (key != null && map != null) {
            try {
                // Wraps the map in a new JSONObject, so the value is stored as a nested object
                // under the key.
                JSONObject value = new JSONObject(map);
                mParamJSONObject.put(key, value);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamJsonObject(String key, JSONObject value) {
        if (key != null && value != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamJsonArray(String key, JSONArray value) {
        if (key != null && value != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public JsonUtil addParamObject(String key, Object value) {
        // Accepts a value of any type and stores it without conversion; only a null key or a null
        // value is skipped.
        if (key != null && value != null) {
            try {
                mParamJSONObject.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Getters overwrite defaultValue with whatever the lookup returns for a key that is present.
     * The default survives for a null or missing key, or an exception.
     */
    public String getParamString(String key, String defaultValue) {
        // containsKey is checked first, so a missing key keeps the default. getString gives the
        // text form of a non-string value, so a stored 5 comes back as "5".
        if (key != null && mParamJSONObject.containsKey(key)) {
            try {
                defaultValue = mParamJSONObject.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public Object getParamObject(String key, Object defaultValue) {
        if (key != null && mParamJSONObject.containsKey(key)) {
            try {
                defaultValue = mParamJSONObject.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public boolean getParamBoolean(String key, boolean defaultValue) {
        if (key != null && mParamJSONObject.containsKey(key)) {
            try {
                // fastjson's *Value getters return false or zero for a null value, so a key that
                // is present but null yields false or zero, not the default.
                defaultValue = mParamJSONObject.getBooleanValue(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public float getParamFloat(String key, float defaultValue) {
        if (key != null && mParamJSONObject.containsKey(key)) {
            try {
                defaultValue = mParamJSONObject.getFloatValue(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public double getParamDouble(String key, double defaultValue) {
        if (key != null && mParamJSONObject.containsKey(key)) {
            try {
                defaultValue = mParamJSONObject.getDoubleValue(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public int getParamInt(String key, int defaultValue) {
        if (key != null && mParamJSONObject.containsKey(key)) {
            try {
                // fastjson casts the stored value: a stored "12" gives 12. If the cast throws, the
                // exception is caught and the default is returned.
                defaultValue = mParamJSONObject.getIntValue(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public long getParamLong(String key, long defaultValue) {
        if (key != null && mParamJSONObject.containsKey(key)) {
            try {
                defaultValue = mParamJSONObject.getLongValue(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public JSONObject getParamJsonObject(String key, JSONObject defaultValue) {
        if (key != null && mParamJSONObject.containsKey(key)) {
            try {
                // Returns the stored value cast to a JSONObject; if the cast throws, the default
                // is kept.
                defaultValue = mParamJSONObject.getJSONObject(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public JSONArray getParamJsonArray(String key, JSONArray defaultValue) {
        if (key != null && mParamJSONObject.containsKey(key)) {
            try {
                defaultValue = mParamJSONObject.getJSONArray(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public boolean contains(String key) {
        // Unlike the getters, this treats keys that StringUtil.isTrimEmptyOrNull reports as blank
        // as absent, and returns false for them.
        if (!StringUtil.isTrimEmptyOrNull(key)) {
            return mParamJSONObject.containsKey(key);
        }
        return false;
    }

    /**
     * build
     */
    public JSONObject buildParamJSONObject() {
        // Returns the live backing object, so changes the caller makes to it show up in later
        // getters and in buildParamString.
        return mParamJSONObject;
    }

    public String buildParamString() {
        if (mParamJSONObject != null) {
            return mParamJSONObject.toString();
        }
        return null;
    }

    /**
     * static
     */
    public static JSONObject toJsonObject(String jsonStr) {
        JSONObject jsonObject = null;
        try {
            // Returns null when parsing throws.
            jsonObject = JSON.parseObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject object2JsonObject(Object object) {
        JSONObject jsonObject = null;
        if (object != null) {
            try {
                // The cast expects JSON.toJSON to produce an object. If the value converts to
                // something else, the ClassCastException is caught and null is returned.
                jsonObject = (JSONObject) JSON.toJSON(object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return jsonObject;
    }

    public static JSONObject bundle2json(Bundle bundle) {
        // Always returns a new object, which is empty for a null or empty Bundle; bundle.get keeps
        // each value's Java type.
        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    jsonObject.put(key, bundle.get(key));
                }
            }
        }
        return jsonObject;
    }

    public static Bundle json2Bundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        if (jsonObject != null) {
            Set<String> keys = jsonObject.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    // Every value is stored as a string, so types are lost: a JSON 3 becomes "3"
                    // and a nested object becomes its JSON text. Reading it back needs
                    // Bundle.getString.
                    bundle.putString(key, jsonObject.getString(key));
                }
            }
        }
        return bundle;
    }

    public static Map<String, String> jsonStr2Map(String jsonStr) {
        // An unparsable string gives an empty map, because toJsonObject returns null and json2Map
        // treats null as empty.
        return json2Map(toJsonObject(jsonStr));
    }

    public static Map<String, String> json2Map(JSONObject jsonObject) {
        // A LinkedHashMap keeps entries in the order the JSONObject's keys are iterated.
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (jsonObject != null) {
            Set<String> keys = jsonObject.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    map.put(key, jsonObject.getString(key));
                }
            }
        }
        return map;
    }

    public static Map<String, Object> json2MapO(JSONObject jsonObject) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (jsonObject != null) {
            Set<String> keys = jsonObject.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    // Values keep their JSON types here, unlike json2Map, which turns each one
                    // into a string.
                    map.put(key, jsonObject.get(key));
                }
            }
        }
        return map;
    }

    public static String object2Json(Object obj) {
        try {
            // Returns null if serialization throws.
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T json2Object(String jsonStr, Class<T> clazz) {
        try {
            return JSON.parseObject(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T jsonObject2Object(JSONObject object, Class<T> clazz) {
        try {
            // Converts the object to a JSON string and parses that into clazz. A null object
            // throws inside the try, so the result is null.
            return JSON.parseObject(object.toJSONString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
