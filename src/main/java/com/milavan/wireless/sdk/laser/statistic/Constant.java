/*
 * String keys for statistics hits: a page name and an action name identify the scan event, and the
 * KEY_ constants name entries in the property map sent with it. UploadManager uses the page,
 * action and component-name keys when it reports an uploaded image.
 */
package com.milavan.wireless.sdk.laser.statistic;

public class Constant {
    public static final String BARCODE_HIT_PAGE_NAME = "omnipotent_scan_page";
    public static final String BARCODE_HIT_ACTION_NAME = "omnipotent_scan_action";

    public static final String KEY_BARCODE_TYPE = "omnipotent_scan_barcode_type";
    public static final String KEY_BARCODE_CONTENT = "omnipotent_scan_barcode_content";
    public static final String KEY_BARCODE_COST_TIME = "omnipotent_scan_barcode_cost_time";
    public static final String KEY_BARCODE_ENGINE_NAME = "omnipotent_scan_engine_name";
    public static final String KEY_BARCODE_COST_TIME_STAGE1 = "omnipotent_scan_barcode_cost_time_stage1";
    public static final String KEY_BARCODE_COST_TIME_STAGE2 = "omnipotent_scan_barcode_cost_time_stage2";
    public static final String KEY_BARCODE_TAKE_PICT_SUCCESS = "omnipotent_scan_barcode_take_pict_success";
    public static final String KEY_BARCODE_COMPONENT_NAME = "omnipotent_scan_component";
    public static final String KEY_REGISTER_STRATEGY = "omnipotent_scan_register_strategy";
}
