package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.dt.AChartsLib.utils.WeexWidthPxDeserializer;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Both fields stay null when their keys are absent from the JSON.
 */
public class RadarAxisFontConfig {
    @JSONField(name="color")
    public String color;

    @JSONField(name = "fontSize", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float fontSize;
}
