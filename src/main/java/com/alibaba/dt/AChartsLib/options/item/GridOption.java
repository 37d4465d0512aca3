package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.dt.AChartsLib.utils.WeexWidthPxDeserializer;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * When their keys are absent, both line flags default to true and lineWidth to 1.0.
 */
public class GridOption extends BaseChartOption {
    @JSONField(name = "enableVerticalLine")
    public boolean enableVerticalLine = true;

    @JSONField(name = "enableHorizontalLine")
    public boolean enableHorizontalLine = true;

    @JSONField(name = "lineColor")
    public String lineColor;

    @JSONField(name = "lineWidth", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float lineWidth = 1.0f;
}
