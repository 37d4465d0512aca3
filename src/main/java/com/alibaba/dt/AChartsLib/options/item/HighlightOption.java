package com.alibaba.dt.AChartsLib.options.item;

import com.alibaba.dt.AChartsLib.utils.WeexWidthPxDeserializer;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * No field here has a default, so each stays null unless the JSON supplies it.
 */
public class HighlightOption extends BaseChartOption {
    @JSONField(name = "isDashLine")
    public boolean isDashLine = false;

    @JSONField(name = "lineColor")
    public String lineColor;

    @JSONField(name = "lineWidth", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float lineWidth;

    @JSONField(name = "shadowColor")
    public String shadowColor;

    /**
     * Read as a plain number, without WeexWidthPxDeserializer.
     */
    @JSONField(name = "shadowOpaque")
    public Float shadowOpaque;

    @JSONField(name = "shadowSize", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float shadowSize;

    @JSONField(name = "jointSize", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float jointSize;

    @JSONField(name = "jointShadowSize", deserializeUsing = WeexWidthPxDeserializer.class)
    public Float jointShadowSize;
}
