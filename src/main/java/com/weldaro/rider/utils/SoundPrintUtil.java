/*
 * Converts spoken Chinese text into digit strings and prints an order's label through a chain of
 * static callbacks. convertToNumber looks up each character's pinyin in the static syllable table
 * and keeps any character that has no entry. toPrint starts the print path: cnncAssistantPrint
 * picks one of two mtop APIs, requestPrintContent fetches the content, handlePrintData and
 * excludeSpecial check and clean it, and doPrint sends it to PrinterManager. Each failure branch
 * reports to the caller's onFail with a short code string. liftAnimation is a separate entrance
 * effect for a view.
 */
package com.weldaro.rider.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.milavan.component.base.IAction;
import com.milavan.component.bean.ChatContent;
import com.milavan.component.bean.ResponseDo;
import com.milavan.hunter.sdk.HunterTrack;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.HashMap;
import java.util.Map;

public class SoundPrintUtil {
    /**
     * Syllable-to-digit table, filled once by the static block below. Keys are upper-case pinyin
     * without tones and values are single-digit strings; several syllables share a digit.
     */
    private static Map<String, String> pinyinToNumberMap = new HashMap<>();

    static {
        // Each group lists the syllables read as one digit. If a syllable were added to two
        // groups, put would keep the later digit.
        String[] lings = new String[]{"LING","LIN"};
        for (String ling:lings) {
            pinyinToNumberMap.put(ling,"0");
        }

        String[] yis = new String[]{"YI","YAO"};
        for (String yi:yis) {
            pinyinToNumberMap.put(yi,"1");
        }

        String[] ers = new String[]{"ER","LIANG"};
        for (String er:ers) {
            pinyinToNumberMap.put(er,"2");
        }

        String[] sans = new String[]{"SAN","SAI","SHAN","SA"};
        for (String san:sans) {
            pinyinToNumberMap.put(san,"3");
        }

        String[] sis = new String[]{"SI","SHI"};
        for (String si:sis) {
            pinyinToNumberMap.put(si,"4");
        }

        String[] wus = new String[]{"WU"};
        for (String wu:wus) {
            pinyinToNumberMap.put(wu,"5");
        }

        String[] lius = new String[]{"LIU","LUO"};
        for (String liu:lius) {
            pinyinToNumberMap.put(liu,"6");
        }

        String[] qis = new String[]{"QI"};
        for (String qi:qis) {
            pinyinToNumberMap.put(qi,"7");
        }

        String[] bas = new String[]{"BA","BAN","BEI"};
        for (String ba:bas) {
            pinyinToNumberMap.put(ba,"8");
        }

        String[] jius = new String[]{"JIU"};
        for (String jiu:jius) {
            pinyinToNumberMap.put(jiu,"9");
        }
    }

    /**
     * Returns the input with each character whose pinyin has a table entry replaced by that digit,
     * so 三五 (SAN, WU) gives "35". Characters with no entry, such as letters or digits already
     * present, are copied unchanged. Null or empty input returns "" and sends no tracking event.
     */
    public static String convertToNumber(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        // Only leading and trailing whitespace is removed; spaces inside the text are copied into
        // the result.
        String inputExceptEmpty = input.trim();

        StringBuilder sb = new StringBuilder();
        for (char ch : inputExceptEmpty.toCharArray()) {
            // Characters are converted one at a time, so a syllable matches only when a single
            // character produces it.
            String pinyin = Pinyin.toPinyin(String.valueOf(ch), "");
            String number = convertPinyinToNumber(pinyin);

            // A null lookup means the syllable has no digit, so the original character is kept
            // rather than its pinyin.
            if (number != null) {
                sb.append(number);
            } else {
                sb.append(ch);
            }
        }
        Log.d("convertToNumber", "input: " + inputExceptEmpty + " result: " + sb.toString());
        Map<String, Object> param = new HashMap<>();
        param.put("input", inputExceptEmpty);
        param.put("result", sb.toString());
        // Every non-empty conversion is reported to the tracker with both its input and its
        // result.
        HunterTrack.getInstance().hit("cnxg_sound_convert_number", null , param);
        return sb.toString();
    }

    /**
     * The pinyin is upper-cased before the lookup so that it matches the upper-case keys in any
     * case.
     */
    private static String convertPinyinToNumber(String pinyin) {
        return pinyinToNumberMap.get(pinyin.toUpperCase());
    }

    /**
     * Fades the view in from transparent while sliding it up 100 pixels into place. Both effects
     * last 500 ms and start together.
     */
    public static void liftAnimation(View view) {
        // Alpha is zeroed before the view becomes visible, so it does not flash at full opacity
        // before the fade starts.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);

        view.animate()
                .alpha(1.0f)
                .setDuration(500)
                .start();

        //进场动画
        TranslateAnimation animate = new TranslateAnimation(0,0,100,0);
        //动画持续时间
        animate.setDuration(500);
        //设置动画结束后保留结束状态
        animate.setFillAfter(true);
        //开始动画
        view.startAnimation(animate);
    }

    public static final int BINDING_MESSAGE_ID = 1;
    public static final int RESULT_MESSAGE_ID = 2;
    public static final int LOADING_MSG_ID = 3;

    /**
     * Public entry for printing an order card. Results and errors go to callBack, which may be
     * null; the success result is the empty string that doPrint passes.
     */
    public static void toPrint(Context context, ChatContent.OrderCardDetail orderCardDetail, IAction<String> callBack) {
        cnncAssistantPrint(context, orderCardDetail, new IAction<String>() {
            @Override
            public void onSuccess(String result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(String error, String msg) {
                SoundPrintUtil.handleError(error, msg, callBack);
            }
        });
    }

    /**
     * Chooses the request from what the order already has. With a waybill number it only fetches
     * the print content for that number. Without one it asks the server to apply for a mail number
     * and return its content in the same call. A missing order id fails at once with code "003"
     * and sends no request.
     */
    private static void cnncAssistantPrint(Context context, ChatContent.OrderCardDetail orderCardDetail, IAction<String> callBack) {
        String taskOrderId = orderCardDetail.getOrderId();
        String waybillNo = orderCardDetail.getWaybillNo();

        if (taskOrderId != null && !taskOrderId.isEmpty()) {
            Map<String, String> argsMap = new HashMap<>();
            argsMap.put("taskOrderId", taskOrderId);

            if (waybillNo != null && !waybillNo.isEmpty()) {
                argsMap.put("targetMailCpNo", waybillNo);

                requestPrintContent("mtop.milavan.smsx.getprintcontent", argsMap, callBack);
            } else {
                // Fixed request fields for a single label (applyIndex 1 of applyTotal 1).
                argsMap.put("templateType", "ONE");
                argsMap.put("applyTotal", "1");
                argsMap.put("applyIndex", "1");
                argsMap.put("noNeedPrint", "0");
                argsMap.put("mailSourceType", "CP");
                argsMap.put("carriagePrint", "false");

                requestPrintContent("mtop.milavan.smsx.mailno.applymailnoandgetprintcontent", argsMap, callBack);
            }
        } else {
            SoundPrintUtil.handleError("003", "获取打印内容失败！", callBack);
        }
    }

    /**
     * Calls the named mtop API at version 1.0. The response must carry a non-null data object
     * nested inside its data; otherwise the caller gets code "000". Network failures pass on the
     * server's msgCode and msgInfo, and errorMsg is not forwarded.
     */
    private static void requestPrintContent(String apiName, Map<String, String> requestMap, IAction<String> callBack) {
        MtopRequestUtil.request(apiName, "1.0", requestMap, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {

            //请求成功返回数据
            @Override
            public void onSuccess(ResponseDo resultData) {
                if (resultData != null &&
                        resultData.getData() != null &&
                        resultData.getData().getJSONObject("data") != null) {
                    SoundPrintUtil.handlePrintData(resultData.getData().getJSONObject("data"), callBack);
                } else {
                    SoundPrintUtil.handleError("000", "获取打印内容失败！", callBack);
                }
            }

            //请求失败返回错误
            @Override
            public void onFail(String msgCode, String msgInfo, String errorMsg) {
                SoundPrintUtil.handleError(msgCode, msgInfo, callBack);
            }
        });
    }

    /**
     * Requires a non-empty xmlContent after cleaning, otherwise it reports code "001". A null
     * xmlContent also ends here, because excludeSpecial returns null unchanged.
     */
    private static void handlePrintData(JSONObject data, IAction<String> callBack) {
        String xmlContent = excludeSpecial(data.getString("xmlContent"));
        if (TextUtils.isEmpty(xmlContent)) {
            SoundPrintUtil.handleError("001", "获取打印内容失败！", callBack);
        } else {
            String orientation = data.getString("orientation");
            SoundPrintUtil.doPrint(xmlContent, orientation, callBack);
        }
    }

    /**
     * Removes every newline, carriage return and backslash character. A value holding a backslash
     * followed by n loses only the backslash and keeps the n.
     */
    private static String excludeSpecial(String xmlContent) {
        if (xmlContent != null) {
            String regex = "[\\n\\r\\\\]";
            return xmlContent.replaceAll(regex, "");
        } else {
            return xmlContent;
        }
    }

    /**
     * Parses orientation as an int and hands the content and orientation to the shared
     * PrinterManager. A null or non-numeric orientation throws NumberFormatException, which is
     * reported as code "002" with the exception message.
     */
    private static void doPrint(String xmlContent, String orientation, IAction<String> callBack) {
        try {
            int ori = Integer.parseInt(orientation);
            PrinterManager.getInstance().outPrinter(xmlContent, ori, new PrintListener() {
                @Override
                public void onPrintSuccess() {
                    if (callBack != null) {
                        callBack.onSuccess("");
                    }
                }

                @Override
                public void onPrintFail(int errorCode) {
                    if (callBack != null) {
                        // Printer errors are reported directly with the numeric code as a string,
                        // not through handleError.
                        callBack.onFail("" + errorCode, "打印失败");
                    }
                }

                @Override
                public void onEvent(IOutPrinter printer, int event, String message, int progress) {

                }
            });
        } catch (NumberFormatException numberFormatException) {
            SoundPrintUtil.handleError("002", numberFormatException.getMessage(), callBack);
        }
    }

    /**
     * Common failure exit that forwards the code and message only when a callback was given.
     */
    private static void handleError(String code, String msg, IAction<String> callBack) {
        if (callBack != null) {
            callBack.onFail(code, msg);
        }
    }
}
