package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.dt.AChartsLib.utils.WeexWidthPxDeserializer;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Tooltip settings bound by fastjson; each initializer is the default for an absent key.
 */
public class TooltipOption extends BaseChartOption {
    @JSONField(name = "textColor")
    public String textColor;

    @JSONField(name = "commonFormat")
    public String commonFormat;

    /**
     * Primitive int, so an absent key yields 0, not null.
     */
    @JSONField(name = "decimalScale")
    public int decimalScale;

    @JSONField(name = "formatDecimalScale")
    public int formatDecimalScale;

    @JSONField(name = "backgroundColor")
    public String backgroundColor;

    @JSONField(name="displayXAxisValue")
    public boolean displayXAxisValue = true;

    @JSONField(name = "displayDatasetValues")
    public boolean displayDatasetValues = true;

    @JSONField(name="borderColor")
    public String borderColor;

    @JSONField(name = "cornerRadius", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float cornerRadius = 0f;

    /**
     * The 10F default is used as given; only values read from JSON go through
     * WeexWidthPxDeserializer.
     */
    @JSONField(name="datasetLabelFont", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float datasetLabelFont = 10F;

    @JSONField(name="xAxisLabelFont", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float xAxisLabelFont = 10F;

    @JSONField(name="borderWidth", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float borderWidth = 0f;
    
}
