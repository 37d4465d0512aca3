/*
 * Callback contract for picking an image: success reports name, data, width and height as strings;
 * failure reports a code and message.
 */
package com.milavan.wireless.hybridx.ecology.api.image.listener;

public interface ChooseImgListener {
    void onSuccess(String fileName, String fileData, String fileWidth, String fileHeight);
    void onFail(int errorCode, String errorMsg);
}
