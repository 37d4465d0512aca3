package com.milavan.bluetoothsdk.print;

import android.content.Context;

import com.milavan.bluetoothsdk.util.FileUtils;

public class XmlProcess {

    /**
     * Fills the "debang_print.xml" asset by replacing each "_data.<field>" placeholder. Every
     * substituted field must be non-null, since replaceAll throws on a null replacement.
     * replaceAll reads each placeholder as a regex, so "." matches any character. A value
     * containing '$' or '\' is read as a replacement escape.
     */
    public static String process(Context context, XmlModel xmlModel) {
        String result = FileUtils.getFromAssets(context, "debang_print.xml");
        result = result.replaceAll("_data.waybillCode", xmlModel.waybillCode)
                .replaceAll("_data.datoubi", xmlModel.datoubi)
                .replaceAll("_data.consolidationName", xmlModel.consolidationName)
                .replaceAll("_data.senderName", xmlModel.senderName)
                .replaceAll("_data.senderMobile", xmlModel.senderMobile)
                .replaceAll("_data.senderAddress", xmlModel.senderAddress)
                .replaceAll("_data.recipientName", xmlModel.recipientName)
                .replaceAll("_data.recipientMobile", xmlModel.recipientMobile)
                .replaceAll("_data.recipientAddress", xmlModel.recipientAddress)
                .replaceAll("_data.weight", xmlModel.weight)
                .replaceAll("_data.name", xmlModel.name);
        return result;
    }
}
