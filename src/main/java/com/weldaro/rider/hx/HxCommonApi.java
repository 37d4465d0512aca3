/*
 * Exposes general app methods to hybrid pages under the "dwd" domain, each reading its arguments
 * from _getParams through JsonUtil. Several methods only close the hosting page through
 * HxRouterSdk or start a native activity. getLastPureLocation, getDmopConfig and identifyImage
 * answer the page through _success or _failure. identifyImage decodes and classifies the image on
 * a new thread, so its reply arrives after the method has already returned. sdUndoorSubmitAction
 * sends the same order-update broadcast action as HxCallApi.updateTinyPhoneInfo.
 */
package com.weldaro.rider.hx;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.cncneuralnet.NeuralImageClassifier;
import com.milavan.cncneuralnet.NeuralImageClassifierCategory;
import com.milavan.cncneuralnet.NeuralImageClassifierResult;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.locus.Locus;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.activity.common.AiChatActivity;
import com.weldaro.rider.activity.common.DDTalkActivity;
import com.weldaro.rider.activity.common.SoundToPrintActivity;
import com.weldaro.rider.popup.FeatureReminderHelper;
import com.weldaro.rider.utils.BldAppManager;

import java.util.HashMap;
import java.util.Map;

@HeDomain(name = "dwd")
public class HxCommonApi extends CustomApi {

    public HxCommonApi() {
        ARouter.getInstance().inject(this);
    }

    @HeMethod
    public void clearAppData(IHybridContext context) {
        try {
            // Sends no reply to the page; any exception raised here is only printed.
            ActivityManager am = (ActivityManager) context.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            am.clearApplicationUserData(); // note: it has a return value!
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HeMethod
    public void showFeaturePopup(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        // pageKey defaults to an empty string and is handed to FeatureReminderHelper together with
        // the current activity.
        String pageKey = jsonUtil.getParamString("pageKey", "");
        FeatureReminderHelper.show(context.getActivity(), pageKey);

    }

    @HeMethod
    public void hideFeaturePopup(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String pageKey = jsonUtil.getParamString("pageKey", "");
        FeatureReminderHelper.hide(context.getActivity(), pageKey);
    }

    @HeMethod
    public void getLastPureLocation(IHybridContext context) {
        // There are three outcomes. A location with error code 0 returns address, lon and lat. A
        // location with any other code fails with that code as a string and its error text. No
        // location at all fails with code 1008.
        AMapLocation aMapLocation = Locus.getLastPureLocation(context.getContext());
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("address",aMapLocation.getAddress());
                jsonObject.put("lon",aMapLocation.getLongitude());
                jsonObject.put("lat",aMapLocation.getLatitude());
                _success(context, jsonObject);

            } else {
                _failure(context, String.valueOf(aMapLocation.getErrorCode()), aMapLocation.getErrorInfo());
            }
        } else {
            _failure(context, "1008", "get location failure");
        }
    }

    @HeMethod
    public void hideShotcutView(IHybridContext context) {
        try {
            if (context.getActivity() == null) {
                return;
            }
            // Closes the hosting page. hidePayView and hideSDUndoorView below do exactly the same
            // and differ only in the method name the page calls.
            HxRouterSdk.getInstance().closeSelf(context.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HeMethod
    public void hidePayView(IHybridContext context) {
        try {
            if (context.getActivity() == null) {
                return;
            }
            HxRouterSdk.getInstance().closeSelf(context.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HeMethod
    public void hideSDUndoorView(IHybridContext context) {
        try {
            if (context.getActivity() == null) {
                return;
            }
            HxRouterSdk.getInstance().closeSelf(context.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HeMethod
    public void sdUndoorSubmitAction(IHybridContext context) {
        try {
            // groupId is null when absent; the broadcast carries action_intent 121, and no reply
            // is sent.
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            String groupId = jsonUtil.getParamString("groupId", null);
            Intent intent = new Intent("com.weldaro.rider.cangpei.order.update.action");
            intent.putExtra("groupId", groupId);
            intent.putExtra("action_intent", 121);
            DwdApplication.getInstance().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HeMethod
    public void getDmopConfig(IHybridContext context) {
        // value starts empty and stays empty if the activity is null or any step of the lookup
        // throws. In that case the method still replies success with an empty value.
        String value = "";
        try {
            Activity activity = context.getActivity();
            if (activity != null) {
                JsonUtil jsonUtil = new JsonUtil(_getParams(context));
                String key = jsonUtil.getParamString("key", "");
                String handleName = jsonUtil.getParamString("handleName", "");
                value = ConfigCenter.getConfigByHandleNameAndKey(activity, handleName, key).getPage_url();
            }
        } catch (Exception e) {
        }
        // A fresh JsonUtil builds the reply object holding only "value"; the parameter parser
        // above is scoped to the if block.
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.addParamString("value", value);
        _success(context, jsonUtil.buildParamJSONObject());
    }

    @HeMethod
    public void identifyImage(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String path = jsonUtil.getParamString("path", "");
        // An empty or missing path fails at once on the calling thread, before any worker thread
        // is started.
        if (TextUtils.isEmpty(path)) {
            _failure(context, "-1", "path为空");
            return;
        }
        // Decoding and classification run off the calling thread, so _success and _failure are
        // invoked from this worker thread.
        Runnable runnable = () -> {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    _failure(context, "-1", "获取图片失败");
                    return;
                }

                // A new classifier is created from the bundled model file on every call, with a
                // threshold of 0.6.
                NeuralImageClassifier neuralImageClassifier = NeuralImageClassifier.create(
                        context.getContext(),
                        "cnexpress_sticker_v2_1.0_224_quantized.tflite");
                neuralImageClassifier.setThreshold(0.6f);

                Map options = new HashMap();
                NeuralImageClassifierResult result = neuralImageClassifier.classify(bitmap, options);

                if (result.isSuccess()) {
                    // Only the first item is read. "has" is true when its index is 1, and "score"
                    // carries that item's score.
                    NeuralImageClassifierCategory neuralImageClassifierCategory =
                            (NeuralImageClassifierCategory) result.getItems().get(0);
                    boolean condition = neuralImageClassifierCategory.getIndex() == 1;
                    JsonUtil responseUtil = new JsonUtil();
                    responseUtil.addParamBoolean("has", condition);
                    responseUtil.addParamFloat("score", neuralImageClassifierCategory.getScore());
                    _success(context, responseUtil.buildParamJSONObject());
                } else {
                    _failure(context, "-1", "识别失败");
                }
                // Recycles the result's ROI bitmap after the reply is sent. The decoded bitmap is
                // recycled in finally, so it is released whatever happens above.
                if (result.getRoiImage() != null && !result.getRoiImage().isRecycled()) {
                    result.getRoiImage().recycle();
                }
            } catch (Exception e) {
                // Any exception thrown while decoding or classifying is reported with code -1 and
                // the exception's message.
                _failure(context, "-1", e.getMessage());
            } finally {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        };
        new Thread(runnable).start();

    }

    @HeMethod
    public void openAiChatPage(IHybridContext context) {
        // Starts the native page with no extras and sends no reply; a null activity does nothing.
        Activity activity = context.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, AiChatActivity.class);
            activity.startActivity(intent);
        }
    }

    @HeMethod
    public void openDDTalkPage(IHybridContext context) {
        // Same pattern as openAiChatPage, for DDTalkActivity.
        Activity activity = context.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, DDTalkActivity.class);
            activity.startActivity(intent);
        }
    }

    @HeMethod
    public void skipBldApp(IHybridContext context) {
        Activity activity = context.getActivity();
        if (activity != null) {
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            // jumpParams defaults to an empty JSONObject, so toJSONString yields at least "{}".
            // The four string values may be null when absent.
            BldAppManager.toBldApp(
                    activity,
                    jsonUtil.getParamString("bundleId", null),
                    jsonUtil.getParamJsonObject("jumpParams", new JSONObject()).toJSONString(),
                    jsonUtil.getParamString("downLoadUrl", null),
                    jsonUtil.getParamString("alertTitle", null),
                    jsonUtil.getParamString("alertMsg", null)
            );
        }
    }

    @HeMethod
    public void startSoundToPrint(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String sentenceText = jsonUtil.getParamString("sentenceText", "");
        String origin = jsonUtil.getParamString("origin", "");
        Activity activity = context.getActivity();
        // The text and origin are read before the activity check and default to empty strings;
        // nothing starts when the activity is null.
        if (activity != null) {
            Intent intent = new Intent(activity, SoundToPrintActivity.class);
            intent.putExtra("sentenceText", sentenceText);
            intent.putExtra("origin", origin);
            activity.startActivity(intent);
        }
    }

}
