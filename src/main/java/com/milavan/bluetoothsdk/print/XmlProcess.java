package com.milavan.bluetoothsdk.print;

import android.content.Context;

import java.util.regex.Matcher;

import com.milavan.bluetoothsdk.util.FileUtils;

public class XmlProcess {

    /**
     * Fills the "debang_print.xml" asset by replacing each "_data.<field>" placeholder. Every
     * substituted field must be non-null, since replaceAll throws on a null replacement.
     * replaceAll reads each placeholder as a regex, so "." matches any character. Each value
     * is quoted, so '$' and '\' are inserted literally.
     */
    public static String process(Context context, XmlModel xmlModel) {
        String result = FileUtils.getFromAssets(context, "debang_print.xml");
        result = result.replaceAll("_data.waybillCode", Matcher.quoteReplacement(xmlModel.waybillCode))
                .replaceAll("_data.datoubi", Matcher.quoteReplacement(xmlModel.datoubi))
                .replaceAll("_data.consolidationName", Matcher.quoteReplacement(xmlModel.consolidationName))
                .replaceAll("_data.senderName", Matcher.quoteReplacement(xmlModel.senderName))
                .replaceAll("_data.senderMobile", Matcher.quoteReplacement(xmlModel.senderMobile))
                .replaceAll("_data.senderAddress", Matcher.quoteReplacement(xmlModel.senderAddress))
                .replaceAll("_data.recipientName", Matcher.quoteReplacement(xmlModel.recipientName))
                .replaceAll("_data.recipientMobile", Matcher.quoteReplacement(xmlModel.recipientMobile))
                .replaceAll("_data.recipientAddress", Matcher.quoteReplacement(xmlModel.recipientAddress))
                .replaceAll("_data.weight", Matcher.quoteReplacement(xmlModel.weight))
                .replaceAll("_data.name", Matcher.quoteReplacement(xmlModel.name));
        return result;
    }
}
