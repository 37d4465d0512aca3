/*
 * Prints a whole layout in one call: it passes the "xml" and "orientation" fields of the options
 * JSON to PrintHelper. The reply is {success: true}, or {success: false, code, message} where the
 * message depends on the error code.
 */
package com.milavan.sdk.cnbluetoothprinter.weexmodule;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.cnbluetoothprinter.PrintHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class DynamicPrintModule extends WXModule {

    @JSMethod
    public void print(String options, final JSCallback jsCallback) {
        JSONObject jsonObject = JSON.parseObject(options);
        PrintHelper.getInstance().print(mWXSDKInstance.getContext(), jsonObject.getString("xml"),
                jsonObject.getInteger("orientation"), new CNCBluetoothPrinterProtocol.PrintCallback() {
            @Override
            public void onPrintSuccess() {
                JSONObject json = new JSONObject();
                json.put("success",true);
                jsCallback.invoke(json);
            }

            @Override
            public void onPrintFail(int errorCode) {
                JSONObject json = new JSONObject();
                json.put("success",false);
                json.put("code",errorCode);
                // Code 1 means the paper compartment is not closed and code 2 means out of paper.
                // Every other code gets the message "current printer unavailable".
                switch (errorCode) {
                    case 1:
                        json.put("message","未关闭纸仓");
                        break;
                    case 2:
                        json.put("message","缺纸");
                        break;
                    default:
                        json.put("message","当前打印机不可用");
                        break;
                }
                jsCallback.invoke(json);
            }
        });
    }
}
