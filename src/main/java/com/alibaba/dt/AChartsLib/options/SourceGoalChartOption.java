package com.alibaba.dt.AChartsLib.options;

import com.alibaba.dt.AChartsLib.utils.WeexWidthPxDeserializer;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Bound by fastjson from JSON; every field here stays null when its key is absent.
 */
public class SourceGoalChartOption {
    @JSONField(name = "lineColor")
    public String lineColor;

    @JSONField(name = "position")
    public String position;

    @JSONField(name="maxWidth", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float maxWidth;

    @JSONField(name = "data")
    public List<Number> data;
}
