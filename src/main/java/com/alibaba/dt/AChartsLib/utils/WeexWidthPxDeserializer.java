package com.alibaba.dt.AChartsLib.utils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.lang.reflect.Type;

/**
 * Reads a chart size given in Weex width units (750 wide) and turns it into device pixels, so the
 * option fields (font sizes, widths, radii) hold screen pixels.
 */
public class WeexWidthPxDeserializer implements ObjectDeserializer {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Float value = TypeUtils.castToFloat(parser.parse());
        if (value == null) {
            return null;
        }
        return (T) Float.valueOf(WXViewUtils.getRealPxByWidth(value));
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_INT;
    }
}
