package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.dt.AChartsLib.utils.WeexWidthPxDeserializer;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Unlike in XAxisesOption, axisLineWidth has no default and stays null when absent.
 */
public class YAxisesOption extends BaseChartOption {
    @JSONField(name = "isForcedStartAtZero")
    public boolean isForcedStartAtZero = false;

    @JSONField(name = "axisLineColor")
    public String axisLineColor;

    @JSONField(name = "axisLineWidth", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float axisLineWidth;

    @JSONField(name = "labelTextColor")
    public String labelTextColor;

    @JSONField(name = "displayLabel")
    public boolean displayLabel = true;

    @JSONField(name = "labelFont", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float labelFont;

    @JSONField(name = "commonFormat")
    public String commonFormat;

    /**
     * Float here, while TooltipOption holds formatDecimalScale as an int.
     */
    @JSONField(name = "formatDecimalScale")
    public Float formatDecimalScale;

    /**
     * Stays null when the key is absent, so readers must check before indexing.
     */
    @JSONField(name = "yRange")
    public Float[] yRange = null;

    @JSONField(name="labelBias")
    public Float labelBias;
}
