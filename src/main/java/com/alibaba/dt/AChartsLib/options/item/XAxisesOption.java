package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.dt.AChartsLib.utils.WeexWidthPxDeserializer;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * When their keys are absent, axisLineWidth defaults to 2 and displayLabel to true.
 */
public class XAxisesOption extends BaseChartOption {
    @JSONField(name = "xCategories")
    public List<String> xCategories;

    @JSONField(name = "axisLineColor")
    public String axisLineColor;

    @JSONField(name = "axisLineWidth", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float axisLineWidth = 2f;

    @JSONField(name = "labelTextColor")
    public String labelTextColor;

    @JSONField(name="displayLabel")
    public boolean displayLabel = true;

    @JSONField(name = "labelFont", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float labelFont;

    /**
     * Read as a plain number, not converted by WeexWidthPxDeserializer.
     */
    @JSONField(name = "labelBias")
    public Float labelBias;

}
