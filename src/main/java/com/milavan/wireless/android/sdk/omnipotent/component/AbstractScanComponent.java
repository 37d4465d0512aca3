/*
 * Base for scan components that holds the statistics sink and turns one scan result into a single
 * flat string-keyed event. setStatisticInterface stores the sink and then calls the
 * setStatisticInterfaceToNative hook, which subclasses override to forward the sink to their
 * underlying view. statistic builds a parameter map from the result, the component name and
 * getConfig, merges caller-supplied properties, and sends it through customHit. Subclasses call
 * statistic once per decoded barcode, before handing the result to their own callback.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

import android.os.Build;

import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * component的基础类，实现打点上报,但具体实现待子类赋值
 */
public abstract class AbstractScanComponent implements IScanComponent {

    /**
     * Shared with subclasses; while it is null, statistic sends nothing.
     */
    protected StatisticInterface statisticInterface;

    @Override
    public void setStatisticInterface(StatisticInterface statisticInterface) {
        this.statisticInterface = statisticInterface;
        // Runs after the field is set so an override can read it; the base version does nothing.
        setStatisticInterfaceToNative();
    }

    /**
     * 由子类具体设置statisticInterface到底层组件
     */
    protected void setStatisticInterfaceToNative(){}

    /**
     * 单次扫码结果的打点事件
     */
    protected void statistic(OmnipotentScanResult scanResult){
        // Nothing is reported unless a barcode string exists and a sink is set, so results without
        // content are never logged.
        if (scanResult != null && scanResult.getBarcodeResult() != null && scanResult.getBarcodeResult().getBarcode() != null
                && statisticInterface != null){

            Map<String,String> param = new HashMap<>();

            param.put("omnipotent_scan_unique_id",scanResult.getScanUniqueId());

            // The name comes from the subclass, for example "camera" or "laser"; a null name is
            // recorded as "unknown".
            param.put("omnipotent_scan_component",getComponentName() != null ? getComponentName() : "unknown");

            if (getComponentName() != null && getComponentName().equalsIgnoreCase("camera")){
                OmnipotentConfig config = getConfig();
                // Only camera events carry the decode engine, taken from the enum name of the
                // configured engine type; a null at any level of the config chain yields
                // "unknown".
                param.put("omnipotent_scan_engine_name",config != null && config.cameraConfig != null && config.cameraConfig.decodeConfig != null ? config.cameraConfig.decodeConfig.getEngineType().name() : "unknown");
            }

            if (scanResult.getPerformance() != null){
                // Timings are stored as decimal strings; both stage keys are written whenever a
                // performance object exists, even if only the decode time was set on it.
                param.put("omnipotent_scan_barcode_cost_time",String.valueOf(scanResult.getPerformance().getDecodeCostTime()));
                param.put("omnipotent_scan_barcode_cost_time_stage1",String.valueOf(scanResult.getPerformance().getStage1CostTime()));
                param.put("omnipotent_scan_barcode_cost_time_stage2",String.valueOf(scanResult.getPerformance().getStage2CostTime()));
            }

            if (scanResult.getBarcodeResult().getType() != null){
               param.put("omnipotent_scan_barcode_type",scanResult.getBarcodeResult().getType());
            }

            param.put("omnipotent_scan_barcode_content",scanResult.getBarcodeResult().getBarcode());

            // The register strategy key is only added for laser events.
            if ((getComponentName() != null && getComponentName().equalsIgnoreCase("laser")) && scanResult.getBarcodeResult().getRegisterStrategyName() != null){
                param.put("omnipotent_scan_register_strategy",scanResult.getBarcodeResult().getRegisterStrategyName());
            }

            // Records "true" or "false" depending on whether the result carries image bytes.
            param.put("omnipotent_scan_barcode_take_pict_success",String.valueOf(scanResult.getBarcodeResult().getPictBytes() != null));

            if (Build.DISPLAY != null){
                param.put("rom_version",Build.DISPLAY);
            }

            Map<String,String> customParams = statisticInterface.collectCustomProperties();
            if (customParams != null && !customParams.isEmpty()){
                // Custom properties are merged last, so a custom key equal to a built-in one such
                // as rom_version replaces the built-in value.
                param.putAll(customParams);
            }

            // Every report uses the same page and action names; only the map differs.
            statisticInterface.customHit("omnipotent_scan_page","omnipotent_scan_action",param);

        }
    }

}
