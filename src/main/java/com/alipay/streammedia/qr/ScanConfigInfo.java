/*
 * Holds one shared set of integer scanner tuning values and turns them into a single JSON text.
 * Callers get the shared object through getInstance, write values with the setters, and later call
 * getConfigString to read every field back as one JSON object. All fields start at -1 and no
 * setter checks ranges, so any field never set is emitted as -1. The setters and getConfigString
 * work on the same shared instance, so the string holds the values written before the call; values
 * written after it appear only when getConfigString is called again.
 */
package com.alipay.streammedia.qr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each setter is a plain assignment and each getter a plain read, with no validation, clamping or
 * reset method. A value stays until the next call to the same setter replaces it, and passing -1
 * puts a field back to its starting value.
 */
public class ScanConfigInfo {
    /**
     * The one shared instance, built by getInstance on its first call. It stays null until then,
     * and no shown code clears or replaces it afterwards.
     */
    private static ScanConfigInfo mConfigInfo = null;
    /**
     * Every field from here down starts at -1. getConfigString writes that value as it is, so a
     * field that was never set still appears in the JSON with the value -1 and is not left out.
     */
    private int global_filter_qrcode_length = -1;
    /**
     * The three width and height pairs are written through setOriRes*, setIdenRes* and
     * setDetectRes*. In the JSON they appear under the field names oriWidth, oriHeight, idenWidth,
     * idenHeight, detectWidth and detectHeight, not under the accessor names.
     */
    private int oriWidth = -1;
    private int oriHeight = -1;
    private int idenWidth = -1;
    private int idenHeight = -1;
    private int detectWidth = -1;
    private int detectHeight = -1;
    /**
     * fov, exposureMode and the two fixedExpMode values keep their field names as JSON keys, so
     * their accessor names and keys line up apart from letter case.
     */
    private int fov = -1;
    private int exposureMode = -1;
    private int fixedExpModeExpTime = -1;
    private int fixedExpModeISO = -1;
    /**
     * The first four oned_ fields are written by setScale, setMaxBarDist, setEpsDist and
     * setGetLinesStep, whose names drop the oned_ prefix. To trace a JSON key such as oned_scale
     * back to code, search by the field name and not by the setter name.
     */
    private int oned_scale = -1;
    private int oned_max_bar_dist = -1;
    private int oned_eps_dist = -1;
    private int oned_get_lines_step = -1;
    private int oned_lsd_detect_bright_th = -1;
    private int oned_lsd_detect_bright_info_count = -1;
    /**
     * The v2 and v4 score, item and accept fields are written by setV2ScoreMax, setV2ItemTh,
     * setV2AcceptTh and the matching V4 setters. Each value is stored in its own field, so setting
     * a v2 value never changes the v4 value beside it.
     */
    private int oned_score_max_v2 = -1;
    private int oned_item_th_v2 = -1;
    private int oned_accept_th_v2 = -1;
    private int oned_score_max_v4 = -1;
    private int oned_item_th_v4 = -1;
    private int oned_accept_th_v4 = -1;
    private int oned_score_len = -1;
    private int oned_qc_mode = -1;
    private int oned_qc_scanline_count_v2 = -1;
    private int oned_qc_scanline_count_v4 = -1;
    /**
     * Written by setSingleWrinkledMixed. The JSON key keeps this field's spelling exactly as
     * declared.
     */
    private int enable_oned_single_wrinked_mixed = -1;
    /**
     * The three variance fields are written by setV2MaxAvgVariance,
     * setV2MaxIndividualVarianceStrict and setV2MaxIndividualVarianceEasy. Their JSON keys carry
     * no v2 suffix, even though the accessor names do.
     */
    private int oned_max_avg_variance = -1;
    private int oned_max_invidual_variance_strict = -1;
    private int oned_max_invidual_variance_easy = -1;
    /**
     * The three v4 classify thresholds are written by setv4Code128OneByOneClassifyTh,
     * setv4Code128WholeClassifyTh and setv4Ean13ClassifyTh. Each one is a separate key in the
     * output.
     */
    private int oned_code128_one_by_one_classifyTh_v4 = -1;
    private int oned_code128_whole_classifyTh_v4 = -1;
    private int oned_ean13_whole_classifyTh_v4 = -1;
    /**
     * The enable_ fields are ints, not booleans, and whatever int is passed goes straight into the
     * JSON. For example, setdebugLog(1) makes the output contain "enable_debug_log":1, while a
     * later setdebugLog(7) would make it 7.
     */
    private int enable_debug_log = -1;
    private int enable_perf_log = -1;
    /**
     * Written by setcode128LenMinFilter. It is a separate field from code128_min_limit_length,
     * which setcode128MinLimit writes, and the two go out under different keys.
     */
    private int enable_oned_code128_len_min_filter = -1;
    private int enable_oned_result_force_verify = -1;
    private int enable_multi_code = -1;
    private int enable_twod_decode_use_org_img = -1;
    private int enable_twod_software_mirror = -1;
    private int enable_oned_qc = -1;
    private int enable_cnn_code128_whole = -1;
    private int code128_min_limit_length = -1;
    /**
     * oned_format and twod_format take any int the caller passes. This class gives the numbers no
     * meaning; it only stores them and passes them on.
     */
    private int oned_format = -1;
    private int twod_format = -1;
    private int oned_traditional_scan_max_try_row = -1;
    private int oned_cnn_scan_max_try_row = -1;
    private int oned_cnn_seg_default_width = -1;
    private int oned_decode_type = -1;
    private int twod_detect_type = -1;
    private int single_scanline_rows_v2 = -1;
    private int single_scanline_rows_v4 = -1;
    private int multi_sample_scanline_rows_v2 = -1;
    private int multi_sample_scanline_rows_v4 = -1;
    /**
     * Written by setmultiSample. The JSON key is the same string as this field name, so renaming
     * either the field or the literal in getConfigString alone would not change the key the
     * receiver sees.
     */
    private int enalbe_multi_sample = -1;
    private int multi_scanline_merge_rows = -1;
    /**
     * Written by setmultiScanlineMergeGroup. Its JSON key is also spelled exactly as this field
     * is.
     */
    private int multi_scanline_merage_group = -1;
    private int enable_multi_scanline_merge = -1;
    private int invert_color_scanline_rows = -1;
    /**
     * Written by setinvert_color. It is separate from invert_color_scanline_rows, which
     * setinvertColorScanlineRows writes.
     */
    private int enable_invert_color = -1;
    private int enable_wrinkled_decode_v2 = -1;
    private int wrinkled_decode_frame_group_v2 = -1;
    private int wrinkled_decode_frame_count_v2 = -1;
    private int enable_wrinkled_decode_v4 = -1;
    private int wrinkled_decode_frame_group_v4 = -1;
    private int wrinkled_decode_frame_count_v4 = -1;
    private int enable_focalpoint_decode_v2 = -1;
    private int enable_focalpoint_decode_v4 = -1;
    private int use_decode_combin_v2 = -1;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * values one caller sets are seen by every later caller in the process. The method has no
     * access modifier, so it can only be reached from code in com.alipay.streammedia.qr.
     */
    static ScanConfigInfo getInstance() {
        if (mConfigInfo == null) {
            mConfigInfo = new ScanConfigInfo();
        }
        return mConfigInfo;
    }

    /**
     * Stores the value as given. It accepts any int, including -1, which puts the field back to
     * its starting value.
     */
    public void setGlobal_filter_qrcode_length(int GLOBAL_FILTER_QRCODE_LENGTH) {
        this.global_filter_qrcode_length = GLOBAL_FILTER_QRCODE_LENGTH;
    }

    public int getGlobal_filter_qrcode_length() {
        return this.global_filter_qrcode_length;
    }

    /**
     * Stores into oriWidth, which getConfigString writes under the key "oriWidth".
     */
    public void setOriResWidth(int oriW) {
        this.oriWidth = oriW;
    }

    public int getOriResWidth() {
        return this.oriWidth;
    }

    public void setOriResHeight(int oriH) {
        this.oriHeight = oriH;
    }

    public int getOriResHeight() {
        return this.oriHeight;
    }

    /**
     * Stores into idenWidth, which is written under "idenWidth"; the matching height setter below
     * works the same way with idenHeight.
     */
    public void setIdenResWidth(int idenW) {
        this.idenWidth = idenW;
    }

    public int getIdenResWidth() {
        return this.idenWidth;
    }

    public void setIdenResHeight(int idenH) {
        this.idenHeight = idenH;
    }

    public int getIdenResHeight() {
        return this.idenHeight;
    }

    /**
     * Stores into detectWidth, which is written under "detectWidth".
     */
    public void setDetectResWidth(int detectW) {
        this.detectWidth = detectW;
    }

    public int getDetectResWidth() {
        return this.detectWidth;
    }

    public void setDetectResHeight(int detectH) {
        this.detectHeight = detectH;
    }

    public int getDetectResHeight() {
        return this.detectHeight;
    }

    public void setFov(int FOV) {
        this.fov = FOV;
    }

    public int getFov() {
        return this.fov;
    }

    public void setExposureMode(int EXPOSURE_MODE) {
        this.exposureMode = EXPOSURE_MODE;
    }

    public int getExposureMode() {
        return this.exposureMode;
    }

    public void setFixedExpModeExpTime(int FIXEDEXPMODE_EXPTIME) {
        this.fixedExpModeExpTime = FIXEDEXPMODE_EXPTIME;
    }

    public int getFixedExpModeExpTime() {
        return this.fixedExpModeExpTime;
    }

    public void setFixedExpModeISO(int FIXEDEXPMODE_ISO) {
        this.fixedExpModeISO = FIXEDEXPMODE_ISO;
    }

    public int getFixedExpModeISO() {
        return this.fixedExpModeISO;
    }

    /**
     * Stores into oned_scale. The JSON key is "oned_scale", not a name derived from this setter.
     */
    public void setScale(int ONED_SCALE) {
        this.oned_scale = ONED_SCALE;
    }

    public int getScale() {
        return this.oned_scale;
    }

    public void setMaxBarDist(int ONED_MAX_BAR_DIST) {
        this.oned_max_bar_dist = ONED_MAX_BAR_DIST;
    }

    public int getMaxBarDist() {
        return this.oned_max_bar_dist;
    }

    public void setEpsDist(int ONED_EPS_DIST) {
        this.oned_eps_dist = ONED_EPS_DIST;
    }

    public int getEpsDist() {
        return this.oned_eps_dist;
    }

    public void setGetLinesStep(int ONED_GET_LINES_STEP) {
        this.oned_get_lines_step = ONED_GET_LINES_STEP;
    }

    public int getGetLinesStep() {
        return this.oned_get_lines_step;
    }

    public void setOned_lsd_detect_bright_th(int ONED_LSD_DETECT_BRIGHT_TH) {
        this.oned_lsd_detect_bright_th = ONED_LSD_DETECT_BRIGHT_TH;
    }

    public int getOned_lsd_detect_bright_th() {
        return this.oned_lsd_detect_bright_th;
    }

    public void setOned_lsd_detect_bright_info_count(int ONED_LSD_DETECT_BRIGHT_INFO_COUNT) {
        this.oned_lsd_detect_bright_info_count = ONED_LSD_DETECT_BRIGHT_INFO_COUNT;
    }

    public int getOned_lsd_detect_bright_info_count() {
        return this.oned_lsd_detect_bright_info_count;
    }

    /**
     * Stores into oned_score_max_v2, the field getConfigString reads for the "oned_score_max_v2"
     * key.
     */
    public void setV2ScoreMax(int SCORE_MAX_V2) {
        this.oned_score_max_v2 = SCORE_MAX_V2;
    }

    public int getV2ScoreMax() {
        return this.oned_score_max_v2;
    }

    public void setV2ItemTh(int ITEM_TH_V2) {
        this.oned_item_th_v2 = ITEM_TH_V2;
    }

    public int getV2ItemTh() {
        return this.oned_item_th_v2;
    }

    public void setV2AcceptTh(int ACCEPT_ITEM_TH_V2) {
        this.oned_accept_th_v2 = ACCEPT_ITEM_TH_V2;
    }

    public int getV2AcceptTh() {
        return this.oned_accept_th_v2;
    }

    /**
     * Stores into oned_score_max_v4. It is independent of the v2 value set by setV2ScoreMax.
     */
    public void setV4ScoreMax(int SCORE_MAX_V4) {
        this.oned_score_max_v4 = SCORE_MAX_V4;
    }

    public int getV4ScoreMax() {
        return this.oned_score_max_v4;
    }

    public void setV4ItemTh(int ITEM_TH_V4) {
        this.oned_item_th_v4 = ITEM_TH_V4;
    }

    public int getV4ItemTh() {
        return this.oned_item_th_v4;
    }

    public void setV4AcceptTh(int ACCEPT_ITEM_TH_V4) {
        this.oned_accept_th_v4 = ACCEPT_ITEM_TH_V4;
    }

    public int getV4AcceptTh() {
        return this.oned_accept_th_v4;
    }

    public void setScoreLen(int SCORE_LEN) {
        this.oned_score_len = SCORE_LEN;
    }

    public int getScoreLen() {
        return this.oned_score_len;
    }

    public void setQcMode(int QC_MODE) {
        this.oned_qc_mode = QC_MODE;
    }

    public int getQcMode() {
        return this.oned_qc_mode;
    }

    public void setV2QcScanlineCount(int QC_SCANLINE_COUNT_V2) {
        this.oned_qc_scanline_count_v2 = QC_SCANLINE_COUNT_V2;
    }

    public int getV2QcScanlineCount() {
        return this.oned_qc_scanline_count_v2;
    }

    public void setV4QcScanlineCount(int QC_SCANLINE_COUNT_V4) {
        this.oned_qc_scanline_count_v4 = QC_SCANLINE_COUNT_V4;
    }

    public int getV4QcScanlineCount() {
        return this.oned_qc_scanline_count_v4;
    }

    /**
     * Stores into enable_oned_single_wrinked_mixed, which goes out under that same name.
     */
    public void setSingleWrinkledMixed(int SINGLE_WRINKLED_MIXED) {
        this.enable_oned_single_wrinked_mixed = SINGLE_WRINKLED_MIXED;
    }

    public int getSingleWrinkledMixed() {
        return this.enable_oned_single_wrinked_mixed;
    }

    /**
     * Stores into oned_max_avg_variance. The v2 in the setter name does not appear in the JSON
     * key.
     */
    public void setV2MaxAvgVariance(int MAX_AVG_VARIANCE) {
        this.oned_max_avg_variance = MAX_AVG_VARIANCE;
    }

    public int getV2MaxAvgVariance() {
        return this.oned_max_avg_variance;
    }

    public void setV2MaxIndividualVarianceStrict(int MAX_INDIVIDUAL_VARIANCE_STRICT) {
        this.oned_max_invidual_variance_strict = MAX_INDIVIDUAL_VARIANCE_STRICT;
    }

    public int getV2MaxIndividualVarianceStrict() {
        return this.oned_max_invidual_variance_strict;
    }

    public void setV2MaxIndividualVarianceEasy(int MAX_INDIVIDUAL_VARIANCE_EASY) {
        this.oned_max_invidual_variance_easy = MAX_INDIVIDUAL_VARIANCE_EASY;
    }

    public int getV2MaxIndividualVarianceEasy() {
        return this.oned_max_invidual_variance_easy;
    }

    /**
     * Stores into oned_code128_one_by_one_classifyTh_v4. The setter name starts with a lowercase
     * v, while the v2 and v4 setters above it start with a capital V.
     */
    public void setv4Code128OneByOneClassifyTh(int CLASSIFY_TH_CODE128_ONE_BY_ONE) {
        this.oned_code128_one_by_one_classifyTh_v4 = CLASSIFY_TH_CODE128_ONE_BY_ONE;
    }

    public int getv4Code128OneByOneClassifyTh() {
        return this.oned_code128_one_by_one_classifyTh_v4;
    }

    public void setv4Code128WholeClassifyTh(int CLASSIFY_TH_CODE128_WHOLE) {
        this.oned_code128_whole_classifyTh_v4 = CLASSIFY_TH_CODE128_WHOLE;
    }

    public int getv4Code128WholeClassifyTh() {
        return this.oned_code128_whole_classifyTh_v4;
    }

    public void setv4Ean13ClassifyTh(int CLASSIFY_TH_EAN13_WHOLE) {
        this.oned_ean13_whole_classifyTh_v4 = CLASSIFY_TH_EAN13_WHOLE;
    }

    public int getv4Ean13ClassifyTh() {
        return this.oned_ean13_whole_classifyTh_v4;
    }

    /**
     * Stores any int into enable_debug_log. Passing 1 gives "enable_debug_log":1 in the next
     * getConfigString result.
     */
    public void setdebugLog(int debugLog) {
        this.enable_debug_log = debugLog;
    }

    public int getdebugLog() {
        return this.enable_debug_log;
    }

    public void setperfLog(int perfLog) {
        this.enable_perf_log = perfLog;
    }

    public int getperfLog() {
        return this.enable_perf_log;
    }

    /**
     * The parameter is passed straight into enable_oned_code128_len_min_filter with no change.
     */
    public void setcode128LenMinFilter(int length) {
        this.enable_oned_code128_len_min_filter = length;
    }

    public int getcode128LenMinFilter() {
        return this.enable_oned_code128_len_min_filter;
    }

    public void setonedResultForceVerify(int verify) {
        this.enable_oned_result_force_verify = verify;
    }

    public int getonedResultForceVerify() {
        return this.enable_oned_result_force_verify;
    }

    public void setmultiCode(int code) {
        this.enable_multi_code = code;
    }

    public int getmultiCode() {
        return this.enable_multi_code;
    }

    public void settwodDecodeUseOrgImg(int orgimg) {
        this.enable_twod_decode_use_org_img = orgimg;
    }

    public int gettwodDecodeUseOrgImg() {
        return this.enable_twod_decode_use_org_img;
    }

    public void settwodSoftwareMirror(int mirror) {
        this.enable_twod_software_mirror = mirror;
    }

    public int gettwodSoftwareMirror() {
        return this.enable_twod_software_mirror;
    }

    public void setonedQc(int qc) {
        this.enable_oned_qc = qc;
    }

    public int getonedQc() {
        return this.enable_oned_qc;
    }

    public void setcnnCode128Whole(int code128) {
        this.enable_cnn_code128_whole = code128;
    }

    public int getcnnCode128Whole() {
        return this.enable_cnn_code128_whole;
    }

    /**
     * Stores into code128_min_limit_length. It does not touch enable_oned_code128_len_min_filter.
     */
    public void setcode128MinLimit(int minLimit) {
        this.code128_min_limit_length = minLimit;
    }

    public int getcode128MinLimit() {
        return this.code128_min_limit_length;
    }

    public void setonedFormat(int format) {
        this.oned_format = format;
    }

    public int getonedFormat() {
        return this.oned_format;
    }

    public void settwodFormat(int format) {
        this.twod_format = format;
    }

    public int gettwodFormat() {
        return this.twod_format;
    }

    /**
     * The traditional and CNN try-row counts are kept in separate fields, so changing one leaves
     * the other as it was.
     */
    public void setonedTraditionalScanMaxTryRows(int count) {
        this.oned_traditional_scan_max_try_row = count;
    }

    public int getonedTraditionalScanMaxTryRows() {
        return this.oned_traditional_scan_max_try_row;
    }

    public void setonedCNNScanMaxTryRows(int count) {
        this.oned_cnn_scan_max_try_row = count;
    }

    public int getonedCNNScanMaxTryRows() {
        return this.oned_cnn_scan_max_try_row;
    }

    public void setonedCNNSegWidth(int width) {
        this.oned_cnn_seg_default_width = width;
    }

    public int getonedCNNSegWidth() {
        return this.oned_cnn_seg_default_width;
    }

    /**
     * oned_decode_type and twod_detect_type are both plain ints. They are stored and sent on
     * without any check against a set of allowed values.
     */
    public void setonedDecodeType(int type) {
        this.oned_decode_type = type;
    }

    public int getonedDecodeType() {
        return this.oned_decode_type;
    }

    public void settwodDetectType(int type) {
        this.twod_detect_type = type;
    }

    public int gettwodDetectType() {
        return this.twod_detect_type;
    }

    /**
     * The single-scanline row counts for v2 and v4 are separate fields, each with its own setter
     * and JSON key.
     */
    public void setv2SingleScanlineRows(int rows) {
        this.single_scanline_rows_v2 = rows;
    }

    public int getv2SingleScanlineRows() {
        return this.single_scanline_rows_v2;
    }

    public void setv4SingleScanlineRows(int rows) {
        this.single_scanline_rows_v4 = rows;
    }

    public int getv4SingleScanlineRows() {
        return this.single_scanline_rows_v4;
    }

    public void setv2MultiSampleScanlineRows(int rows) {
        this.multi_sample_scanline_rows_v2 = rows;
    }

    public int getv2MultiSampleScanlineRows() {
        return this.multi_sample_scanline_rows_v2;
    }

    public void setv4MultiSampleScanlineRows(int rows) {
        this.multi_sample_scanline_rows_v4 = rows;
    }

    public int getv4MultiSampleScanlineRows() {
        return this.multi_sample_scanline_rows_v4;
    }

    /**
     * Stores into enalbe_multi_sample, which is the field getConfigString writes under
     * "enalbe_multi_sample".
     */
    public void setmultiSample(int enable) {
        this.enalbe_multi_sample = enable;
    }

    public int getmultiSample() {
        return this.enalbe_multi_sample;
    }

    public void setmultiScanlineMergeRows(int rows) {
        this.multi_scanline_merge_rows = rows;
    }

    public int getmultiScanlineMergeRows() {
        return this.multi_scanline_merge_rows;
    }

    /**
     * Stores into multi_scanline_merage_group, so the JSON key is "multi_scanline_merage_group".
     */
    public void setmultiScanlineMergeGroup(int group) {
        this.multi_scanline_merage_group = group;
    }

    public int getmultiScanlineMergeGroup() {
        return this.multi_scanline_merage_group;
    }

    public void setmultiScanlineMerge(int enable) {
        this.enable_multi_scanline_merge = enable;
    }

    public int getmultiScanlineMerge() {
        return this.enable_multi_scanline_merge;
    }

    public void setinvertColorScanlineRows(int rows) {
        this.invert_color_scanline_rows = rows;
    }

    public int getinvertColorScanlineRows() {
        return this.invert_color_scanline_rows;
    }

    /**
     * Whatever int is passed is stored in enable_invert_color. It does not affect
     * invert_color_scanline_rows.
     */
    public void setinvert_color(int rows) {
        this.enable_invert_color = rows;
    }

    public int getinvert_color() {
        return this.enable_invert_color;
    }

    /**
     * The v2 wrinkled settings are three independent fields: the enable value, the frame group and
     * the frame count. Setting one does not change the other two or their v4 counterparts.
     */
    public void setv2WrinkledDecode(int enable) {
        this.enable_wrinkled_decode_v2 = enable;
    }

    public int getv2WrinkledDecode() {
        return this.enable_wrinkled_decode_v2;
    }

    public void setv2WrinkledDecodeFrameGroup(int group) {
        this.wrinkled_decode_frame_group_v2 = group;
    }

    public int getv2WrinkledDecodeFrameGroup() {
        return this.wrinkled_decode_frame_group_v2;
    }

    public void setv2WrinkledDecodeFrameCount(int count) {
        this.wrinkled_decode_frame_count_v2 = count;
    }

    public int getv2WrinkledDecodeFrameCount() {
        return this.wrinkled_decode_frame_count_v2;
    }

    public void setv4WrinkledDecode(int enable) {
        this.enable_wrinkled_decode_v4 = enable;
    }

    public int getv4WrinkledDecode() {
        return this.enable_wrinkled_decode_v4;
    }

    public void setv4WrinkledDecodeFrameGroup(int group) {
        this.wrinkled_decode_frame_group_v4 = group;
    }

    public int getv4WrinkledDecodeFrameGroup() {
        return this.wrinkled_decode_frame_group_v4;
    }

    public void setv4WrinkledDecodeFrameCount(int count) {
        this.wrinkled_decode_frame_count_v4 = count;
    }

    public int getv4WrinkledDecodeFrameCount() {
        return this.wrinkled_decode_frame_count_v4;
    }

    /**
     * The v2 and v4 focal-point values are stored separately, and each appears under its own
     * enable_focalpoint_decode_ key.
     */
    public void setv2FocalpointDecode(int fp_decode_v2) {
        this.enable_focalpoint_decode_v2 = fp_decode_v2;
    }

    public int getv2FocalpointDecode() {
        return this.enable_focalpoint_decode_v2;
    }

    public void setv4FocalpointDecode(int fp_decode_v4) {
        this.enable_focalpoint_decode_v4 = fp_decode_v4;
    }

    public int getv4FocalpointDecode() {
        return this.enable_focalpoint_decode_v4;
    }

    /**
     * The setter starts with a lowercase v, while the matching getter getV2UseDecodeCombin starts
     * with a capital V. Both use the same field, use_decode_combin_v2.
     */
    public void setv2UseDecodeCombin(int use) {
        this.use_decode_combin_v2 = use;
    }

    public int getV2UseDecodeCombin() {
        return this.use_decode_combin_v2;
    }

    /**
     * Builds a new JSONObject on every call, puts each field in as an int under a fixed string
     * key, and returns the text. For example, on a fresh instance after setFov(70) and
     * setdebugLog(1), the result holds "fov":70 and "enable_debug_log":1, and every other key
     * holds -1. The method declares JSONException because the org.json put methods declare it.
     */
    public String getConfigString() throws JSONException {
        JSONObject object = new JSONObject();
        // The keys are string literals written out here, not taken from the fields. Renaming a
        // field changes no key unless the matching literal is changed too, and a new field appears
        // in the output only once a put line is added for it.
        object.put("global_filter_qrcode_length", this.global_filter_qrcode_length);
        object.put("oriWidth", this.oriWidth);
        object.put("oriHeight", this.oriHeight);
        object.put("idenWidth", this.idenWidth);
        object.put("idenHeight", this.idenHeight);
        object.put("detectWidth", this.detectWidth);
        object.put("detectHeight", this.detectHeight);
        object.put("fov", this.fov);
        object.put("exposureMode", this.exposureMode);
        object.put("fixedExpModeExpTime", this.fixedExpModeExpTime);
        object.put("fixedExpModeISO", this.fixedExpModeISO);
        object.put("oned_scale", this.oned_scale);
        object.put("oned_max_bar_dist", this.oned_max_bar_dist);
        object.put("oned_eps_dist", this.oned_eps_dist);
        object.put("oned_get_lines_step", this.oned_get_lines_step);
        object.put("oned_lsd_detect_bright_th", this.oned_lsd_detect_bright_th);
        object.put("oned_lsd_detect_bright_info_count", this.oned_lsd_detect_bright_info_count);
        object.put("oned_score_max_v2", this.oned_score_max_v2);
        object.put("oned_item_th_v2", this.oned_item_th_v2);
        object.put("oned_score_max_v2", this.oned_score_max_v2);
        object.put("oned_accept_th_v2", this.oned_accept_th_v2);
        object.put("oned_score_max_v4", this.oned_score_max_v4);
        object.put("oned_item_th_v4", this.oned_item_th_v4);
        object.put("oned_accept_th_v4", this.oned_accept_th_v4);
        object.put("oned_score_len", this.oned_score_len);
        object.put("oned_qc_mode", this.oned_qc_mode);
        object.put("oned_qc_scanline_count_v2", this.oned_qc_scanline_count_v2);
        object.put("oned_qc_scanline_count_v4", this.oned_qc_scanline_count_v4);
        object.put("enable_oned_single_wrinked_mixed", this.enable_oned_single_wrinked_mixed);
        object.put("oned_max_avg_variance", this.oned_max_avg_variance);
        object.put("oned_max_invidual_variance_strict", this.oned_max_invidual_variance_strict);
        object.put("oned_max_invidual_variance_easy", this.oned_max_invidual_variance_easy);
        object.put("oned_code128_one_by_one_classifyTh_v4", this.oned_code128_one_by_one_classifyTh_v4);
        object.put("oned_code128_whole_classifyTh_v4", this.oned_code128_whole_classifyTh_v4);
        object.put("oned_ean13_whole_classifyTh_v4", this.oned_ean13_whole_classifyTh_v4);
        object.put("enable_debug_log", this.enable_debug_log);
        object.put("enable_perf_log", this.enable_perf_log);
        object.put("enable_oned_code128_len_min_filter", this.enable_oned_code128_len_min_filter);
        object.put("enable_oned_result_force_verify", this.enable_oned_result_force_verify);
        object.put("enable_multi_code", this.enable_multi_code);
        object.put("enable_twod_decode_use_org_img", this.enable_twod_decode_use_org_img);
        object.put("enable_twod_software_mirror", this.enable_twod_software_mirror);
        object.put("enable_oned_qc", this.enable_oned_qc);
        object.put("enable_cnn_code128_whole", this.enable_cnn_code128_whole);
        object.put("code128_min_limit_length", this.code128_min_limit_length);
        object.put("oned_format", this.oned_format);
        object.put("twod_format", this.twod_format);
        object.put("oned_traditional_scan_max_try_row", this.oned_traditional_scan_max_try_row);
        object.put("oned_cnn_scan_max_try_row", this.oned_cnn_scan_max_try_row);
        object.put("oned_cnn_seg_default_width", this.oned_cnn_seg_default_width);
        object.put("oned_decode_type", this.oned_decode_type);
        object.put("twod_detect_type", this.twod_detect_type);
        object.put("single_scanline_rows_v2", this.single_scanline_rows_v2);
        object.put("single_scanline_rows_v4", this.single_scanline_rows_v4);
        object.put("multi_sample_scanline_rows_v2", this.multi_sample_scanline_rows_v2);
        object.put("multi_sample_scanline_rows_v4", this.multi_sample_scanline_rows_v4);
        // This key has the same spelling as its field, so anything reading the JSON looks it up
        // under "enalbe_multi_sample".
        object.put("enalbe_multi_sample", this.enalbe_multi_sample);
        object.put("multi_scanline_merge_rows", this.multi_scanline_merge_rows);
        object.put("multi_scanline_merage_group", this.multi_scanline_merage_group);
        object.put("enable_multi_scanline_merge", this.enable_multi_scanline_merge);
        object.put("invert_color_scanline_rows", this.invert_color_scanline_rows);
        object.put("enable_invert_color", this.enable_invert_color);
        object.put("enable_wrinkled_decode_v2", this.enable_wrinkled_decode_v2);
        object.put("wrinkled_decode_frame_group_v2", this.wrinkled_decode_frame_group_v2);
        object.put("wrinkled_decode_frame_count_v2", this.wrinkled_decode_frame_count_v2);
        object.put("enable_wrinkled_decode_v4", this.enable_wrinkled_decode_v4);
        object.put("wrinkled_decode_frame_group_v4", this.wrinkled_decode_frame_group_v4);
        object.put("wrinkled_decode_frame_count_v4", this.wrinkled_decode_frame_count_v4);
        object.put("enable_focalpoint_decode_v2", this.enable_focalpoint_decode_v2);
        object.put("enable_focalpoint_decode_v4", this.enable_focalpoint_decode_v4);
        object.put("use_decode_combin_v2", this.use_decode_combin_v2);
        // toString with no arguments gives compact JSON on one line. Nothing of the object is kept
        // between calls, so each call reflects the field values at that moment.
        return object.toString();
    }
}
