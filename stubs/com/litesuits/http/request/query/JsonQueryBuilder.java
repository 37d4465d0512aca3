// Stand-in for lite-http's JsonQueryBuilder (com.litesuits.http.request.query): non-plain values go out as JSON; a stand-in.
package com.litesuits.http.request.query;

import com.alibaba.fastjson.JSON;

public class JsonQueryBuilder extends ModelQueryBuilder {
    @Override
    protected String buildValue(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        return JSON.toJSONString(value);
    }
}
