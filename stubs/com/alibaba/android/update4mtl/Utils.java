// Stand-in for the app update client (com.alibaba.android.update4mtl.Utils): parses an answer body.
package com.alibaba.android.update4mtl;

import com.alibaba.android.update4mtl.data.ResponseData;
import com.alibaba.fastjson.JSON;

public class Utils {
    public static ResponseData byte2Object(byte[] body) {
        if (body == null) return new ResponseData();
        try {
            ResponseData data = JSON.parseObject(new String(body, "UTF-8"), ResponseData.class);
            return data == null ? new ResponseData() : data;
        } catch (Exception e) {
            return new ResponseData();
        }
    }
}
