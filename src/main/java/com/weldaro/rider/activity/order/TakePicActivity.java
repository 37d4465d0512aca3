/*
 * Runs the photo capture and upload flow for an order. launch and start turn a map or a
 * TakePicBundle into intent extras, and onCreate reads them back, deriving uploadType and
 * overriding pictureType per platform. startCapture checks camera permission, builds two report
 * executors and calls launchPicker, which opens a tip screen or the picker based on stored flags.
 * Results come back through onActivityResult to a preview screen and then to uploadPicture, which
 * branches on picAction and pictureType. The branch then returns a result, posts a channel
 * message, submits through the presenter or reports through one of the two executors, so
 * startCapture must run before any report.
 */
package com.weldaro.rider.activity.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.base.utils.CNLog;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.manager.OrderPhotoKeeper;
import com.weldaro.phone.android.mobilesdk.common_rpc.manager.OrderPhotoManager;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.TakePicBundle;
import com.weldaro.rider.model.WeexData;
import com.weldaro.rider.model.WeexFeedback;
import com.weldaro.rider.model.request.order_operation.SubmitPicturesParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.ui.takepic.TakePictureContract;
import com.weldaro.rider.mvp.ui.takepic.TakePicturePresenterImpl;
import com.weldaro.rider.orange.DwdSwitch;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.service.DeleteDirService;
import com.weldaro.rider.weex.manager.order.WOrderManager;
import com.weldaro.rider.weex.utils.PermissionCheckerUtil;
import com.umeng.analytics.MobclickAgent;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * 用摄像头采集拍照功能
 */
public class TakePicActivity extends BaseDaggerActivity implements TakePictureContract.View {
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    // 选择图片请求码
    private static final int REQUEST_SELECT_PIC = 10;
    private static final String TAG = "TakePic";
    // 电子面单小票提示界面请求码
    private static final int REQUEST_TICKET_TIP = 2020;
    // 电子面单展示界面请求码
    private static final int REQUEST_SHOW_TICKET = 2021;
    /**
     * True only when orderId is non-empty and platformId is 4 (set in onCreate); passed unchanged
     * to FlashOssManager.uploadFile.
     */
    public boolean isCallPicMode = false;
    String failTip;
    /**
     * Text put into uploadText on every success display: playSuccessAnimation, showUploadSuccess
     * and the call-history upload.
     */
    String successTip;
    /**
     * Injected in onCreate and attached in startCapture; used only for pictureType 8, and it
     * answers through showUploadSuccessView or showUploadFailureView.
     */
    @Inject
    TakePicturePresenterImpl presenter;
    /**
     * Built in startCapture together with mtopReportExcutor; reportUploaded chooses one of the two
     * on each call, so both stay null until startCapture has run.
     */
    private RpcExcutor<SuccessResult> reportExcutor;
    private MtopRpcExcutor<SuccessResult> mtopReportExcutor;
    /**
     * Posts the delayed success and fade-out steps, and passes messages to handleUploadMessage
     * through a weak reference.
     */
    private Handler uploadHandler = new UploadHandler(this);
    /**
     * Given in dp here and converted in place to pixels in onCreate, e.g. 150 dp at density 2.0
     * becomes 300 px.
     */
    private int thumbWidth = 150;
    private int thumbHeight = 250;
    private String orderId;
    private OrderItem orderItem;
    /**
     * 业务类型
     */
    private int orderType;
    /**
     * 图片类型
     */
    private int pictureType;
    /**
     * Derived from the PIC_TYPE extra before the platform overrides change pictureType; only the
     * value "11" is checked later, in uploadPicture.
     */
    private String uploadType;
    private int platformId;
    private boolean uploaded;
    /**
     * onCreate replaces this default with getStringExtra, which can return null, so readers test
     * it with TextUtils.isEmpty.
     */
    private String channelEvent = "";
    private String modeType;
    /**
     * Read from the take_pic_action extra. 1 returns the uploaded image URL to the caller, and 2
     * reports the upload and then posts on channelEvent.
     */
    private int picAction;
    private String ticketTip;
    private String buttonText;
    /**
     * 小票背景图资源(仅供展示)
     */
    private int previewDrawableId;
    /**
     * 小票背景图资源类型
     */
    private String previewImageType;
    /**
     * 操作状态
     */
    private int operationStatus;
    /**
     * 按钮id
     */
    private String buttonId;
    /**
     * Upload overlay. While it is visible it is made focusable and clickable, so it takes the
     * touches meant for the views behind it.
     */
    RelativeLayout uploadLayout;
    ImageView successIcon;
    TextView uploadText;
    ProgressBar progressBar;
    private String picPath;// 选取的图片路径

    /**
     * Builds a TakePicBundle from string-valued map entries and starts the activity without a
     * result (request code 0); a null or empty map does nothing. The context is cast to
     * BaseActivity, so it must be one.
     */
    public static void launch(Context context, HashMap<String, Object> data) {
        if (null != data && data.size() > 0) {
            String channel = "";
            String oId = "";
            int orderType = 0;
            int platformId = 0;
            int picType = 0;
            String mode = "";
            int postType = 0;
            String tips = "";
            String buttonText = "";
            String previewImage = "";

            // Numeric fields must be Strings holding integers. If one entry fails, the catch keeps
            // the fields already parsed and leaves the rest at their defaults: for example,
            // orderType "abc" keeps channel and orderId, while orderType and every field after it
            // stay 0 or "".
            try {
                if (data.containsKey("channel")) {
                    channel = (String) data.get("channel");
                }
                if (data.containsKey("orderId")) {
                    oId = (String) data.get("orderId");
                }
                if (data.containsKey("orderType")) {
                    orderType = Integer.valueOf((String) data.get("orderType"));
                }
                if (data.containsKey("platformId")) {
                    platformId = Integer.valueOf((String) data.get("platformId"));
                }
                if (data.containsKey("picType")) {
                    picType = Integer.valueOf((String) data.get("picType"));
                }
                if (data.containsKey("mode")) {
                    mode = (String) data.get("mode");
                }
                if (data.containsKey("postType")) {
                    postType = Integer.valueOf((String) data.get("postType"));
                }
                if (data.containsKey("tips")) {
                    // String.valueOf accepts any value type, but a null entry becomes the text
                    // "null" rather than staying empty.
                    tips = String.valueOf(data.get("tips"));
                }
                if (data.containsKey("buttonText")) {
                    buttonText = String.valueOf(data.get("buttonText"));
                }
                if (data.containsKey("previewImageType")) {
                    previewImage = String.valueOf(data.get("previewImageType"));
                }
            } catch(Exception e){
                e.printStackTrace();
            }

            // extraData, operationStatus, btnId and drawableResId are not set here, so they keep
            // the TakePicBundle defaults.
            TakePicBundle takePicBundle = new TakePicBundle();
            takePicBundle.orderId = oId;
            takePicBundle.orderType = orderType;
            takePicBundle.platformId = platformId;
            takePicBundle.picType = picType;
            takePicBundle.channelEvent = channel;
            takePicBundle.modeType = mode;
            takePicBundle.postType = postType;
            takePicBundle.tips = tips;
            takePicBundle.buttonText = buttonText;
            takePicBundle.previewImageType = previewImage;
            start((BaseActivity) context, takePicBundle, 0);
        }

    }

    /**
     * Copies the bundle into intent extras. A reqCode of 0 uses startActivity; any other code uses
     * startActivityForResult and sends the result back to that activity.
     */
    public static void start(Activity activity, TakePicBundle bundle, int reqCode) {
        Intent intent = new Intent(activity, TakePicActivity_.class);
        intent.putExtra("orderId", bundle.orderId);
        intent.putExtra("PIC_TYPE", bundle.picType);
        intent.putExtra("orderType", bundle.orderType);
        intent.putExtra("platformId", bundle.platformId);
        intent.putExtra("channel_event", bundle.channelEvent);
        // postType is written twice: under take_pic_action, which onCreate reads into picAction,
        // and under post_type.
        intent.putExtra("take_pic_action", bundle.postType);
        intent.putExtra("PIC_ORDER_ITEM_DATA_KEY", bundle.extraData);
        intent.putExtra("ticket_tip", bundle.tips);
        intent.putExtra("button_text", bundle.buttonText);
        intent.putExtra("mode_type", bundle.modeType);
        intent.putExtra("post_type", bundle.postType);
        intent.putExtra("preview_image_type", bundle.previewImageType);
        intent.putExtra("operation_status", bundle.operationStatus);
        intent.putExtra("button_id", bundle.btnId);
        // An explicit drawableResId wins; otherwise one is derived from previewImageType and may
        // stay 0. This writes into the caller's bundle object.
        if (bundle.drawableResId == 0) {
            bundle.drawableResId = getPreviewDrawable(bundle.previewImageType);
        }
        intent.putExtra("preview_drawable_id", bundle.drawableResId);
        if (reqCode == 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * Maps two known preview types to drawables. Null, empty or unknown types return 0, the same
     * value start and onCreate treat as "no drawable".
     */
    private static int getPreviewDrawable(String type) {
        int previewDrawable = 0;
        if (!TextUtils.isEmpty(type)) {
            switch(type){
                case "alert_once_image_storefront":
                    previewDrawable = R.drawable.dwd_template_keep_shop_front_clear;
                    break;
                case "keep_image_clearness":
                    previewDrawable = R.drawable.dwd_cangpei_example;
                    break;
                default:
                    break;
            }
        }
        return previewDrawable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because presenter is used later in startCapture and
        // uploadPicture.
        getActivityComponent().inject(this);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        Bundle bundle = intent.getBundleExtra("PIC_ORDER_ITEM_DATA_KEY");
        pictureType = intent.getIntExtra("PIC_TYPE", 1);
        orderType = intent.getIntExtra("orderType", 0);
        platformId = intent.getIntExtra("platformId", 0);
        channelEvent = intent.getStringExtra("channel_event");
        picAction = intent.getIntExtra("take_pic_action", 0);
        ticketTip = intent.getStringExtra("ticket_tip");
        buttonText = intent.getStringExtra("button_text");
        modeType = intent.getStringExtra("mode_type");
        previewDrawableId = intent.getIntExtra("preview_drawable_id", 0);
        previewImageType = intent.getStringExtra("preview_image_type");
        operationStatus = intent.getIntExtra("operation_status", 0);
        buttonId = intent.getStringExtra("button_id");
        // Repeats the fallback from start, for launches that did not carry a drawable id.
        if(previewDrawableId == 0){
            previewDrawableId = getPreviewDrawable(previewImageType);
        }
        // For example, PIC_TYPE 2 with platformId 168 gives uploadType "11" here, and the next
        // block then replaces pictureType with 6.
        switch(pictureType){
            case 2:
                uploadType = "11";
                break;
            case 3:
                uploadType = "12";
                break;
            default:
                uploadType = "5";
                break;
        }
        // These overrides replace whatever PIC_TYPE the caller sent; platforms not listed keep the
        // caller's value.
        if (platformId == 168) {
            pictureType = 6;
        } else if (platformId == 169) {
            pictureType = 7;
        } else if (platformId == 196) {
            pictureType = 8;
        } else if (platformId == 93 || platformId == 36) {
            pictureType = 9;
        }
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thumbWidth, getResources().getDisplayMetrics());
        thumbHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thumbHeight, getResources().getDisplayMetrics());
        // The order item is optional and nested under PIC_ORDER_ITEM_KEY; only the call-history
        // upload in onActivityResult reads it.
        if (null != bundle) {
            Parcelable p = bundle.getParcelable("PIC_ORDER_ITEM_KEY");
            if (null != p) {
                orderItem = ((OrderItem) p);
            }
        }
        isCallPicMode = TextUtils.isEmpty(orderId) || platformId != 4 ? false : true;
    }

    /**
     * 启动
     */
    void startCapture() {
        // If the check fails the method returns at once: no executors are built and no picker
        // opens.
        if (!PermissionCheckerUtil.checkPermissionGranted(TakePicActivity.this, Manifest.permission.CAMERA, true)) {
            return;
        }
        presenter.onAttach(this);
        // Legacy report call. excute attaches any stored keeper error message to the report, and
        // failure shows the retry dialog.
        reportExcutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public void onRpcFinish(SuccessResult result, Object[] param) {
                handleRpcSuccess(result, param);
            }

            @Override
            public Call<SuccessResult> excute(Object[] param) {
                DwdRiderApplication application = DwdRiderApplication.getInstance();
                String message = "";
                // When the order's keeper holds an error message, that message is sent with the
                // report and logged, after platformId is stamped onto the keeper.
                if (!TextUtils.isEmpty(orderId)) {
                    OrderPhotoKeeper orderPhotoKeeper = OrderPhotoManager.getInstance().getKeeper(orderId);
                    if (null != orderPhotoKeeper && !TextUtils.isEmpty(orderPhotoKeeper.errorMessage)) {
                        message = orderPhotoKeeper.errorMessage;
                        orderPhotoKeeper.platformId = String.valueOf(platformId);
                        LogAgent.logImageDowngrade(TakePicActivity.this, orderPhotoKeeper);
                    }
                }
                return rpcApi.reportUploaded(application.getCityId(), application.getRiderId(), orderId, pictureType,
                        message, String.valueOf(platformId), operationStatus, buttonId);
            }

            // On success it shows the success view and drops the order's keeper; picAction 2 then
            // also posts orderId on channelEvent.
            public void handleRpcSuccess(SuccessResult result, Object[] param) {
                showUploadSuccess();
                OrderPhotoManager.getInstance().removeKeeper(orderId);
                if (picAction == 2) {
                    WOrderManager.postMessage(channelEvent, orderId);
                }
            }

            @Override
            public void onRpcException(int type, String errorCode, String message, Object[] param) {
                // The retry dialog re-runs uploadPicture, so retrying a failed report uploads the
                // file again as well.
                showRetryDialog();
            }
        };
        // No progress dialog is used; the upload overlay is the only progress shown.
        reportExcutor.setShowProgressDialog(false);

        // Mtop version of the same report. It sends the same fields as a string map, and its
        // success and failure handling matches reportExcutor.
        mtopReportExcutor = new MtopRpcExcutor<SuccessResult>(this, SuccessResult.class) {

            @Override
            public CNMtopRequest excute(Object... paramKey) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.dwd.order.operation.gateway.jipei.pictureUploadedCallback");
                request.setVersion("1.0");
                Map<String, String> dataParams = new HashMap<>();
                String message = "";
                if (!TextUtils.isEmpty(orderId)) {
                    OrderPhotoKeeper orderPhotoKeeper = OrderPhotoManager.getInstance().getKeeper(orderId);
                    if (null != orderPhotoKeeper && !TextUtils.isEmpty(orderPhotoKeeper.errorMessage)) {
                        message = orderPhotoKeeper.errorMessage;
                        orderPhotoKeeper.platformId = String.valueOf(platformId);
                        LogAgent.logImageDowngrade(TakePicActivity.this, orderPhotoKeeper);
                    }
                }
                dataParams.put("cityId", DwdRiderApplication.getInstance().getCityId());
                dataParams.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                dataParams.put("orderId", orderId);
                // Numeric values are sent as decimal strings; btnId is put as is, even when it is
                // null.
                dataParams.put("type", String.valueOf(pictureType));
                dataParams.put("message", message);
                dataParams.put("platformId", String.valueOf(platformId));
                dataParams.put("operationStatus", String.valueOf(operationStatus));
                dataParams.put("btnId", buttonId);
                request.dataParams = dataParams;
                return request;
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... params) {
                showUploadSuccess();
                OrderPhotoManager.getInstance().removeKeeper(orderId);
                if (picAction == 2) {
                    WOrderManager.postMessage(channelEvent, orderId);
                }
            }

            @Override
            public void onRpcException(int type, String errorCode, String message, Object... params) {
                showRetryDialog();
            }
        };
        mtopReportExcutor.setShowProgressDialog(false);
        // Runs last, so both executors exist before any upload can lead to reportUploaded.
        launchPicker();
    }

    /**
     * 启动拍货器
     */
    private void launchPicker() {
        // Records the analytics event before the branches; the branches are then checked in order,
        // and the first match opens either TicketTipActivity_ or SelectPicActivity.
        MobclickAgent.onEvent(this, "take_pic_view");
        boolean isTicketTipShown = ShareStoreHelper.getBoolean(this, "is_ticket_tip_shown");
        // pictureType 4 skips every tip and opens the picker in select_pic_mode 2 with no
        // refresh_ticket. This method only reads the stored tip flags; showTicketOrPicker is the
        // one that sets its own flag.
        if (4 == pictureType) {
            Intent intent = new Intent(this, SelectPicActivity.class);
            intent.putExtra("PICK_PHOTO", false);
            intent.putExtra("select_pic_mode", 2);
            startActivityForResult(intent, REQUEST_SELECT_PIC);
        } else if (orderType == 7 || orderType == 8) {
            // For order types 7 and 8, pictureType 5 shows the template-2 tip until the
            // express_order_template flag is true, then goes straight to the picker.
            if (pictureType == 5) {
                boolean isFirstUploadExpress = ShareStoreHelper.getBoolean(this, "express_order_template");
                if (!isFirstUploadExpress) {
                    Intent intent = new Intent(this, TicketTipActivity_.class);
                    intent.putExtra("template_type", 2);
                    intent.putExtra("ticket_tip", ticketTip);
                    intent.putExtra("preview_drawable_id", previewDrawableId);
                    startActivityForResult(intent, REQUEST_TICKET_TIP);
                } else {
                    Intent intent = new Intent(this, SelectPicActivity.class);
                    intent.putExtra("PICK_PHOTO", false);
                    intent.putExtra("refresh_ticket", true);
                    startActivityForResult(intent, REQUEST_SELECT_PIC);
                }
            } else if (!TextUtils.isEmpty(previewImageType)) {
                showTicketOrPicker();
            } else {
                Intent intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("PICK_PHOTO", false);
                intent.putExtra("refresh_ticket", true);
                startActivityForResult(intent, REQUEST_SELECT_PIC);
            }
        } else if (!isTicketTipShown && pictureType == 1) {
            Intent intent = new Intent(this, TicketTipActivity_.class);
            intent.putExtra("template_type", 0);
            intent.putExtra("ticket_tip", ticketTip);
            intent.putExtra("preview_drawable_id", previewDrawableId);
            startActivityForResult(intent, REQUEST_TICKET_TIP);
        } else if (!TextUtils.isEmpty(previewImageType)) {
            showTicketOrPicker();
        } else if (orderType == 1) {
            boolean isElemeBuyShown = ShareStoreHelper.getBoolean(this, "template_eleme_buy");
            boolean isElemeSendShown = ShareStoreHelper.getBoolean(this, "template_eleme_send");
            boolean isFirstSameCity = ShareStoreHelper.getBoolean(this, "same_city_order_guide");
            if (pictureType == 6 && !isElemeBuyShown) {
                Intent intent = new Intent(this, TicketTipActivity_.class);
                intent.putExtra("template_type", 3);
                intent.putExtra("ticket_tip", ticketTip);
                intent.putExtra("preview_drawable_id", previewDrawableId);
                startActivityForResult(intent, REQUEST_TICKET_TIP);
            } else if (pictureType == 7 && !isElemeSendShown) {
                Intent intent = new Intent(this, TicketTipActivity_.class);
                intent.putExtra("template_type", 4);
                intent.putExtra("ticket_tip", ticketTip);
                intent.putExtra("preview_drawable_id", previewDrawableId);
                startActivityForResult(intent, REQUEST_TICKET_TIP);
            } else if (pictureType != 6 &&
                    pictureType != 7 && !isFirstSameCity) {
                Intent intent = new Intent(this, TicketTipActivity_.class);
                intent.putExtra("template_type", 1);
                intent.putExtra("ticket_tip", ticketTip);
                intent.putExtra("preview_drawable_id", previewDrawableId);
                startActivityForResult(intent, REQUEST_TICKET_TIP);
            } else {
                Intent intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("PICK_PHOTO", false);
                intent.putExtra("refresh_ticket", true);
                startActivityForResult(intent, REQUEST_SELECT_PIC);
            }
        } else if (orderType == 0 || orderType == 6) {
            boolean firstTimeWarehouse = ShareStoreHelper.getBoolean(this, "cangpei_order_guide");
            if (pictureType == 8 && !firstTimeWarehouse) {
                Intent intent = new Intent(this, TicketTipActivity_.class);
                intent.putExtra("template_type", 5);
                intent.putExtra("ticket_tip", ticketTip);
                intent.putExtra("preview_drawable_id", previewDrawableId);
                startActivityForResult(intent, REQUEST_TICKET_TIP);
            } else {
                Intent intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("PICK_PHOTO", false);
                intent.putExtra("refresh_ticket", true);
                startActivityForResult(intent, REQUEST_SELECT_PIC);
            }
        } else {
            // Every other orderType lands here; pictureType 9, from platforms 93 or 36, gets the
            // template-6 tip once.
            boolean isPolePhoto = ShareStoreHelper.getBoolean(this, "template_tmzs_take_photo");
            if (pictureType == 9 && (!isPolePhoto)) {
                Intent intent = new Intent(this, TicketTipActivity_.class);
                intent.putExtra("template_type", 6);
                intent.putExtra("ticket_tip", ticketTip);
                intent.putExtra("preview_drawable_id", previewDrawableId);
                startActivityForResult(intent, REQUEST_TICKET_TIP);
            } else {
                Intent intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("PICK_PHOTO", false);
                intent.putExtra("refresh_ticket", true);
                startActivityForResult(intent, REQUEST_SELECT_PIC);
            }
        }
    }

    /**
     * The flag is set as soon as the tip screen is launched, not when it returns, so the tip shows
     * only once even if the user cancels it. This tip intent carries no template_type.
     */
    private void showTicketOrPicker() {
        if (ShareStoreHelper.getBoolean(this, previewImageType)) {
            Intent intent = new Intent(this, SelectPicActivity.class);
            intent.putExtra("PICK_PHOTO", false);
            intent.putExtra("refresh_ticket", true);
            startActivityForResult(intent, REQUEST_SELECT_PIC);
        } else {
            Intent intent = new Intent(this, TicketTipActivity_.class);
            intent.putExtra("ticket_tip", ticketTip);
            intent.putExtra("preview_drawable_id", previewDrawableId);
            startActivityForResult(intent, REQUEST_TICKET_TIP);
            ShareStoreHelper.putBoolean(this, previewImageType, true);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // From the picker, OK hands the photo to handlePickedPhoto and cancel finishes. Any other
        // result code leaves this activity open with nothing on top.
        if (REQUEST_SELECT_PIC == requestCode) {//选择照片回调
            if (resultCode == Activity.RESULT_OK) {
                handlePickedPhoto(data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        } else {
            // The tip screen: OK carries a photo path like the picker does, 10032 reopens the
            // preview for the current photo, and 10089 opens the picker.
            if (REQUEST_TICKET_TIP == requestCode) {//小票提示页面回调
                if (resultCode == Activity.RESULT_OK) { // 选择图片
                    handlePickedPhoto(data);
                } else if (resultCode == 10032) {//电子面单展示页面
                    // picPath is set only by handlePickedPhoto, so 10032 does nothing before a
                    // photo has been chosen.
                    if (!TextUtils.isEmpty(picPath)) {
                        Intent intent = new Intent(this, ShowTicketActivity_.class);
                        intent.putExtra("PIC_TYPE", pictureType);
                        intent.putExtra("template_type", 1);
                        intent.putExtra("ticket_img_path", picPath);
                        intent.putExtra("ticket_tip", ticketTip);
                        intent.putExtra("preview_drawable_id", previewDrawableId);
                        intent.putExtra("button_text", buttonText);
                        startActivityForResult(intent, REQUEST_SHOW_TICKET);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                } else if (resultCode == 10089) {
                    Intent intent = new Intent(this, SelectPicActivity.class);
                    intent.putExtra("PICK_PHOTO", false);
                    intent.putExtra("refresh_ticket", true);
                    startActivityForResult(intent, REQUEST_SELECT_PIC);
                }
            } else if (REQUEST_SHOW_TICKET == requestCode) {//电子面单展示页
                // The preview confirmed the upload; pictureType 4 compresses and uploads here, and
                // other types decode and then go through uploadPicture.
                if (resultCode == ShowTicketActivity.RESULT_UPLOAD) {
                    if (!TextUtils.isEmpty(picPath)) {
                        if (4 == pictureType) {//呼叫历史拍照
                            if (TextUtils.isEmpty(picPath)) {
                                return;
                            }
                            // start never adds reason_id, so through start this is 0.
                            final int reasonId = getIntent().getIntExtra("reason_id", 0);
                            Animation a = AnimationUtils.loadAnimation(TakePicActivity.this, R.anim.alpha_trans_in);
                            uploadLayout.setVisibility(View.VISIBLE);
                            uploadLayout.startAnimation(a);
                            uploadLayout.setFocusable(true);
                            uploadLayout.setClickable(true);
                            try {
                                // The photo is compressed with Tiny before upload (size 100,
                                // ARGB_4444); the callback receives the path of the compressed
                                // output.
                                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                                options.size = 100f;
                                options.config = Bitmap.Config.ARGB_4444;
                                Tiny.getInstance().source(picPath).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                                    @Override
                                    public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                                        // An empty output path means compression produced no file:
                                        // the overlay is hidden and a toast is shown, but the
                                        // activity stays open.
                                        if (TextUtils.isEmpty(outfile)) {
                                            uploadLayout.setVisibility(View.GONE);
                                            dismissProgressDialog();
                                            toast(getString(R.string.dwd_upload_file_tip));
                                            return;
                                        }
                                        // The compressed file is uploaded with type 1 and the
                                        // city, rider and token from the application.
                                        OssUploadClient.getInstance()
                                                .uploadFile(TakePicActivity.this,
                                                        1,
                                                        DwdRiderApplication.getInstance().getCityId(),
                                                        DwdRiderApplication.getInstance().getRiderId(),
                                                        DwdRiderApplication.getInstance().getToken(),
                                                        outfile, new OssUploadClient.OssUploadListener() {
                                                    @Override
                                                    public void onUploadSuccess(final String fileName) {
                                                        CNLog.d("filePath:" + fileName + "  Thread:" + Thread.currentThread());
                                                        // Same success sequence as playSuccessAnimation,
                                                        // written inline because the delayed step also
                                                        // passes the file name on to the cancel flow.
                                                        successIcon.setVisibility(View.VISIBLE);
                                                        progressBar.setVisibility(View.INVISIBLE);
                                                        uploadText.setText(successTip);
                                                        Animation checkAnim = AnimationUtils.loadAnimation(TakePicActivity.this, R.anim.upload_from_to_finish);
                                                        AlphaAnimation scaleAnim = new AlphaAnimation(0, 1);
                                                        scaleAnim.setDuration(500);
                                                        successIcon.startAnimation(checkAnim);
                                                        uploadText.startAnimation(scaleAnim);
                                                        final Animation a = AnimationUtils.loadAnimation(TakePicActivity.this, R.anim.alpha_trans_out);
                                                        uploadHandler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                uploadLayout.startAnimation(a);
                                                                uploadLayout.setVisibility(View.GONE);
                                                                successIcon.setVisibility(View.GONE);
                                                                dismissProgressDialog();
                                                                //工单取消业务
                                                                if (null != orderItem) {
                                                                    // This needs orderItem; without it the overlay is
                                                                    // hidden and the activity stays open.
                                                                    OrderCancelManager
                                                                            .getInstance()
                                                                            .bind(TakePicActivity.this, orderItem)
                                                                            .unableContactCustomer(reasonId, fileName);
                                                                }

                                                            }
                                                        }, 600);
                                                    }

                                                    @Override
                                                    public void onUploadFailed() {
                                                        uploadLayout.setVisibility(View.GONE);
                                                        toast(getString(R.string.dwd_unable_contact_upload_failed_tip));
                                                        TakePicActivity.this.finish();
                                                    }
                                                });
                                    }
                                });
                            } catch (Exception e) {
                            }
                        } else {
                            // decodePicture may deliver a different path, so picPath is replaced
                            // before uploadPicture reads it.
                            PictureUtil.decodePicture(picPath, new PictureUtil.OnPictureListener() {
                                @Override
                                public void onPictureDecode(Bitmap bitmap, String finalPath) {
                                    TakePicActivity.this.picPath = finalPath;
                                    uploadPicture();
                                }
                            });
                        }
                    }
                } else if (resultCode == ShowTicketActivity.RESULT_RETAKE || resultCode == 10070) {
                    Intent intent = new Intent(this, SelectPicActivity.class);
                    intent.putExtra("PICK_PHOTO", false);
                    if (resultCode == 10070) {
                        intent.putExtra("select_pic_mode", 2);
                    } else {
                        intent.putExtra("refresh_ticket", true);
                    }
                    startActivityForResult(intent, REQUEST_SELECT_PIC);
                } else if (resultCode == ShowTicketActivity.RESULT_SHOW_TIP) {//查看小票模板
                    // Picks the template to show again. For example, orderType 1 with platform 169
                    // gives 4, orderType 1 with platform 168 gives 3 as in launchPicker, and
                    // orderType 0 with any platform other than 93 or 196 stays 0.
                    int templateType = 0;
                    if (orderType == 1) {
                        if (platformId == 168) {
                            templateType = 3;
                        } else {
                            templateType = platformId == 169 ? 4 : 1;
                        }
                    } else if (orderType == 6) {
                        templateType = 5;
                    } else if (orderType == 7 || orderType == 8) {
                        templateType = 2;
                    } else if (orderType == 0) {
                        if (platformId == 93) {
                            templateType = 6;
                        } else if (platformId == 196) {
                            templateType = 5;
                        }
                    } else if (orderType == 3) {
                        templateType = 6;
                    }
                    Intent intent = new Intent(this, TicketTipActivity_.class);
                    intent.putExtra("template_type", templateType);
                    intent.putExtra("jump_from", Constant.SHOW_TICKET_PAGE);
                    intent.putExtra("ticket_tip", ticketTip);
                    intent.putExtra("preview_drawable_id", previewDrawableId);
                    startActivityForResult(intent, REQUEST_TICKET_TIP);
                } else if (resultCode == ShowTicketActivity.RESULT_CLOSE) {
                    finish();
                }
            } else if (10015 == requestCode) {
                if (resultCode == RESULT_OK && null != data) {
                    OrderCancelManager
                            .getInstance()
                            .bind(this)
                            .onActivityResult(false,
                                    requestCode,
                                    resultCode,
                                    data);
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * 上传图片到服务器
     */
    void uploadPicture() {
        // With no picture path the dialog is shown and nothing is uploaded; the activity stays
        // open.
        if (TextUtils.isEmpty(picPath)) {
            CustomDialog.showCustom(this, getString(R.string.dwd_tip), getString(R.string.dwd_picture_error),
                    "", getString(R.string.i_know), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                        }
                    });
            return;
        }
        Animation a = AnimationUtils.loadAnimation(this, R.anim.alpha_trans_in);
        uploadLayout.setVisibility(View.VISIBLE);
        uploadLayout.startAnimation(a);
        uploadLayout.setFocusable(true);
        uploadLayout.setClickable(true);
        // This local orderType shadows the field and holds the category passed to FlashOssManager.
        // For example, uploadType "11" gives 11, field orderType 7, 8 or 3 gives 1, a listed
        // platform such as 168 gives 1, and anything else, such as platform 4 with orderType 1,
        // gives 10.
        int orderType = 0;
        if (TextUtils.equals(uploadType, "11")) {
            orderType = 11;
        } else {
            if (this.orderType == 7 || this.orderType == 8 || this.orderType == 3) {
                orderType = 1;
            } else {
                if (platformId == 168 || platformId == 169 || platformId == 196 || platformId == 36 || platformId == 93 || platformId == 18) {
                    orderType = 1;
                } else {
                    orderType = 10;
                }
            }
        }
        Log.d(TAG, "uploadPic: ");
        FlashOssManager.getInstance().uploadFile(this, orderType, orderId, picPath, new OssUploadClient.OssUploadListener() {
            @Override
            public void onUploadSuccess(final String fileName) {
                Log.d(TAG, "onUploadSuccess: ");
                uploaded = true;
                // The checks run in order: an empty orderId first, then picAction, then
                // pictureType, and channelEvent only decides for the types left over. For example,
                // picAction 0 with pictureType 8 submits through the presenter, which answers
                // through showUploadSuccessView.
                if (TextUtils.isEmpty(orderId)) {
                    uploadLayout.setVisibility(View.GONE);
                    toast(getString(R.string.dwd_params_error), Toast.LENGTH_SHORT);
                    TakePicActivity.this.finish();
                } else if (picAction == 1) {
                    playSuccessAnimation(() -> finishWithImageUrl(fileName));
                } else if (picAction == 2) {
                    reportUploaded();
                } else if (pictureType == 3) {
                    returnResult();
                } else if (pictureType == 5) {
                    notifyAfterAnimation(fileName);
                } else if (pictureType == 8) {
                    SubmitPicturesParams params = new SubmitPicturesParams();
                    params.orderId = orderId;
                    params.orderType = TakePicActivity.this.orderType;
                    params.platformId = platformId;
                    params.pictures = fileName;
                    params.type = 1;
                    presenter.submitPicture(params);
                } else if (pictureType == 9) {
                    playSuccessAnimation(() -> finishWithImage(fileName));
                } else if (!TextUtils.isEmpty(channelEvent)) {
                    notifyAfterAnimation(fileName);
                } else {
                    reportUploaded();
                }
                // Started after whichever branch ran, including the branches that have already
                // called finish.
                DeleteDirService.start(TakePicActivity.this);
            }

            // Identical to finishWithImage: both return the uploaded name as image_url with
            // RESULT_OK and finish.
            private void finishWithImageUrl(final String fileName) {
                Intent intent = new Intent();
                intent.putExtra("image_url", fileName);
                TakePicActivity.this.setResult(RESULT_OK, intent);
                TakePicActivity.this.finish();
            }

            private void finishWithImage(final String fileName) {
                Intent intent = new Intent();
                intent.putExtra("image_url", fileName);
                TakePicActivity.this.setResult(RESULT_OK, intent);
                TakePicActivity.this.finish();
            }

            @Override
            public void onUploadFailed() {
                showRetryDialog();
                OrderPhotoManager.getInstance().removeKeeper(orderId);
            }
        }, isCallPicMode, false);
    }

    /**
     * Delays the channel notification until the success animation has faded out.
     */
    private void notifyAfterAnimation(final String fileName) {
        playSuccessAnimation(() -> notifyWeexFeedback(fileName));
    }

    /**
     * Posts JSON of the form {channel, result "success", data {url, orderId}} on channelEvent and
     * then finishes without setting a result.
     */
    private void notifyWeexFeedback(final String fileName) {
        uploadLayout.setVisibility(View.GONE);
        WeexFeedback feedback = new WeexFeedback();
        feedback.channel = channelEvent;
        feedback.result = "success";
        WeexData data = new WeexData();
        data.url = fileName;
        data.orderId = orderId;
        feedback.data = data;
        Log.d(TAG, "onUploadSuccess: feedBack->" + JsonUtils.toJson(feedback));
        NativeNotifyModule.getInstance().postMessage(channelEvent, JsonUtils.toJson(feedback));
        finish();
    }

    /**
     * 上传失败,显示重新上传的弹框
     */
    private void showRetryDialog() {
        // Confirm re-runs uploadPicture with the same picPath. Cancel deletes the local photo,
        // clears picPath and finishes.
        customAlert(getString(R.string.dwd_upload_picture_again), getString(R.string.confirm), new View.OnClickListener() {
            public void onClick(View v) {
                dismissAlertDialog();
                uploadPicture();
            }
        }, getString(R.string.cancel), new View.OnClickListener() {
            public void onClick(View v) {
                dismissAlertDialog();
                uploadLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(picPath)) {
                    FileUtils.deleteFile(picPath);
                    picPath = "";
                }
                finish();
            }
        }, true);
    }

    /**
     * Called after the overlay's fade-out step, never before it.
     */
    interface AnimationListener {
        void onSuccessAnimationFinish();
    }

    /**
     * The text fades in over 500 ms, and 600 ms after the start the fade-out and the listener run
     * through uploadHandler.
     */
    private void playSuccessAnimation(AnimationListener listener) {
        successIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        uploadText.setText(successTip);
        Animation checkAnim = AnimationUtils.loadAnimation(TakePicActivity.this, R.anim.upload_from_to_finish);
        AlphaAnimation scaleAnim = new AlphaAnimation(0, 1);
        scaleAnim.setDuration(500);
        successIcon.startAnimation(checkAnim);
        uploadText.startAnimation(scaleAnim);
        final Animation a = AnimationUtils.loadAnimation(TakePicActivity.this, R.anim.alpha_trans_out);
        uploadHandler.postDelayed(() -> TakePicActivity.this.playFadeOut(a, listener), 600);
    }

    /**
     * The overlay is set GONE right after its fade-out animation starts, and the listener is
     * called at once rather than when the animation ends.
     */
    private void playFadeOut(Animation a, AnimationListener listener) {
        uploadLayout.startAnimation(a);
        uploadLayout.setVisibility(View.GONE);
        successIcon.setVisibility(View.GONE);
        if (null != listener) {
            listener.onSuccessAnimationFinish();
        }
    }

    /**
     * 显示上传成功界面
     */
    private void showUploadSuccess() {
        successIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        uploadText.setText(successTip);
        // Only the first success stores a directory: for "/a/b/c.jpg" the text up to the last
        // slash gives "/a/b/".
        if (TextUtils.isEmpty(ShareStoreHelper.getString(this, "upload_pic"))) {
            //上传成功的文件所在目录保存到本地
            String path = picPath.substring(0, picPath.lastIndexOf("/") + 1);
            if (!TextUtils.isEmpty(path)) {
                ShareStoreHelper.putString(this, "upload_pic", path);
            }
        }
        Animation checkAnim = AnimationUtils.loadAnimation(this, R.anim.upload_from_to_finish);
        AlphaAnimation scaleAnim = new AlphaAnimation(0, 1);
        scaleAnim.setDuration(500);
        successIcon.startAnimation(checkAnim);
        uploadText.startAnimation(scaleAnim);
        final Animation a = AnimationUtils.loadAnimation(this, R.anim.alpha_trans_out);
        uploadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadLayout.startAnimation(a);
                uploadLayout.setVisibility(View.GONE);
                successIcon.setVisibility(View.GONE);
                // The photo is moved into a subfolder named after the current date inside its own
                // folder and renamed orderId.png. With an empty picPath no result is returned and
                // the activity stays open.
                if (!TextUtils.isEmpty(picPath)) {
                    File file = new File(picPath);
                    String filePath = StringUtils.getFileDir(picPath) + File.separator + DateUtil.getCurrentDate();
                    File folder = new File(filePath);
                    if (!folder.exists()) folder.mkdirs();
                    if (file.exists()) {
                        file.renameTo(new File(folder + File.separator + orderId + ".png"));
                    }
                    returnResult();
                }
            }
        }, 600);
    }

    /**
     * 处理上传消息
     */
    private void handleUploadMessage(Message msg) {
        // Only arg1 101 is handled, and msg.obj must then be a Boolean. Success with an orderId
        // returns the result for pictureType 3 and reports the upload for any other type.
        if (msg.arg1 == 101) {
            boolean isSuccess = (Boolean) msg.obj;
            if (isSuccess) {
                uploaded = true;
                if (TextUtils.isEmpty(orderId)) {
                    uploadLayout.setVisibility(View.GONE);
                    toast(getString(R.string.dwd_params_error), Toast.LENGTH_SHORT);
                    TakePicActivity.this.finish();
                    return;
                }
                if (pictureType == 3) {
                    returnResult();
                } else {
                    reportUploaded();
                }
            } else {//上传失败弹窗提醒
                showRetryDialog();
            }
        }
    }

    /**
     * 拍照上传成功
     */
    @Override
    public void showUploadSuccessView() {
        // Presenter callback after submitPicture succeeds; it reuses the report success display.
        showUploadSuccess();
    }

    /**
     * 拍照上传失败
     */
    @Override
    public void showUploadFailureView() {
        // Presenter failure callback; the retry dialog uploads the file again.
        showRetryDialog();
    }

    /**
     * 保存相关信息
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only orderId is saved. The other fields are read again from the intent in onCreate, and
        // the restored orderId then replaces the one read there.
        outState.putString("orderId", orderId);
    }

    /**
     * 恢复相关信息
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        orderId = savedInstanceState.getString("orderId");
    }

    /**
     * Static with a weak reference, so queued messages do not keep the activity alive; once it has
     * been collected, messages are dropped.
     */
    static class UploadHandler extends Handler {
        WeakReference<TakePicActivity> activityRef;

        UploadHandler(TakePicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TakePicActivity activity = activityRef.get();
            if (null != activity) {
                activity.handleUploadMessage(msg);
            }
        }
    }

    /**
     * Reuses the launch intent with all its extras and adds refresh=true, so the caller receives
     * its own extras back with RESULT_OK.
     */
    private void returnResult() {
        Intent intent = getIntent();
        if (null == intent) {
            intent = new Intent();
        }
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Null data or an empty PHOTO_PATH returns silently and leaves the activity open. pictureType
     * 4 previews in ShowCallHistoryActivity_ and every other type in ShowTicketActivity_, with
     * template_type 1 only for orderType 1.
     */
    private void handlePickedPhoto(Intent data) {
        if (data == null) {
            return;
        }
        picPath = data.getStringExtra("PHOTO_PATH");
        if (TextUtils.isEmpty(picPath)) {
            return;
        }
        Intent intent;
        if (4 == pictureType) {//呼叫历史拍照
            intent = new Intent(this, ShowCallHistoryActivity_.class);
        } else {
            intent = new Intent(this, ShowTicketActivity_.class);
        }
        int templateType = 1 == orderType ? 1 : 0;
        intent.putExtra("PIC_TYPE", pictureType);
        intent.putExtra("template_type", templateType);
        intent.putExtra("ticket_img_path", picPath);
        intent.putExtra("ticket_tip", ticketTip);
        intent.putExtra("preview_drawable_id", previewDrawableId);
        intent.putExtra("button_text", buttonText);
        startActivityForResult(intent, REQUEST_SHOW_TICKET);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // OrderCancelManager is a singleton bound to this activity through bind, so it is
        // released here.
        OrderCancelManager.getInstance().detachFromActivity();
    }

    /**
     * The switch is checked on every call. Both executors are built in startCapture, and both end
     * in showUploadSuccess or showRetryDialog.
     */
    private void reportUploaded() {
        if (DwdSwitch.getInstance().isMtopEnabled(this)) {
            mtopReportExcutor.start(new Object[]{});
        } else {
            reportExcutor.start();
        }
    }
}
