// Stand-in for WindVane's WVResult (android.taobao.windvane.jsbridge): the JSON result a plugin hands back, with ret code; a stand-in.
package android.taobao.windvane.jsbridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String PARAM_ERR = "HY_PARAM_ERR";
    public static final String NO_METHOD = "HY_NO_HANDLER";
    public static final WVResult RET_SUCCESS = new WVResult(SUCCESS);
    public static final WVResult RET_FAIL = new WVResult(FAIL);
    public static final WVResult RET_PARAM_ERR = new WVResult(PARAM_ERR);
    public static final WVResult RET_NO_METHOD = new WVResult(NO_METHOD);

    private final JSONObject data = new JSONObject();
    private String ret;

    public WVResult() {
        this(SUCCESS);
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public String getResult() {
        return ret;
    }

    public void setSuccess() {
        ret = SUCCESS;
    }

    public void addData(String key, Object value) {
        data.put(key, value);
    }

    public void addData(String key, JSONArray value) {
        data.put(key, value);
    }

    public void setData(JSONObject json) {
        data.clear();
        if (json != null) {
            data.putAll(json);
        }
    }

    public void setData(org.json.JSONObject json) {
        data.clear();
        if (json != null) {
            data.putAll(com.alibaba.fastjson.JSON.parseObject(json.toString()));
        }
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public void putAll(Map<String, Object> values) {
        data.putAll(values);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public String toJsonString() {
        JSONObject json = new JSONObject(data);
        json.put("ret", ret);
        return json.toJSONString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
