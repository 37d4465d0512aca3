/*
 * Runs a camera scanner screen that checks each decoded code against a list of order ids passed in
 * through the intent's ScanCameraParams. When a code matches, that order is marked scanned, the
 * current camera frame is saved to the gallery and the saved path is recorded. initData must run
 * before initViews, because initViews reads scanType, uiType, bottomTitle and nagtiveContent and
 * builds the list adapter over backBeans. The camera view is activated once the CAMERA permission
 * check passes, activated again on each resume while the permission is held, and frozen on pause.
 * On confirmation, callBack hands one map per order to the listener registered in
 * ImgService.mutilCameraListeners under listenerId and then unregisters it.
 */
package com.milavan.wireless.imgservice.scanCamera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ScanCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.imgservice.ImgService;
import com.milavan.wireless.imgservice.R;
import com.milavan.wireless.imgservice.mutil_img.adapter.OrderListAdapter;
import com.milavan.wireless.imgservice.mutil_img.utils.PhotoUtil;
import com.milavan.wireless.imgservice.mutil_img.view.CommonDialog;
import com.milavan.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click handler for the back icon, flash, both buttons and the preview close
 * view, and as the item click listener for the order list.
 */
public class ScanCameraActivity extends AppCompatActivity implements View.OnClickListener, OrderListAdapter.ItemClickListener {
    /**
     * Torch state, toggled in onClick; it starts off, so the first tap turns the flash on.
     */
    private boolean mFlashActive = false;

    /**
     * Intent extra key for the ScanCameraParams parcelable read in initData.
     */
    public static final String PARAM_ = "params";
    /**
     * Intent extra key for the id that selects this screen's listener in
     * ImgService.mutilCameraListeners.
     */
    public static final String PARAM_LISTENER_ID = "id";
    public static final String PARAM_SCAN_TYPE = "scan_type";

    private ScanView mScannerCameraView;
    private ImageView flash;
    private Button ensure;
    private Button cancel;
    private TextView orderTitle;
    private RecyclerView orderListView;
    /**
     * Stays 0 when no params arrive; a value of 1 gives the ensure button the orange background,
     * and the value is also passed to both confirmation dialogs.
     */
    private int uiType = 0;
    /**
     * Maps 0 to ALL, 1 to BAR and 2 to QRCODE in initViews; any other value leaves the scan view's
     * type unset.
     */
    private int scanType;
    private String listenerId;
    /**
     * One bean per order id, in the same order as orderIds; the adapter shares this list, so
     * changing a bean and calling notifyDataSetChanged refreshes its row.
     */
    private ArrayList<CallBackBean> backBeans;
    private OrderListAdapter adapter;

    /**
     * Payload that callBack fills and passes to the listener.
     */
    ArrayList<Map<String, Object>> backList = new ArrayList<>();
    private ArrayList<String> orderList = new ArrayList<>();
    public String bottomTitle;
    public String nagtiveContent;
    public ScanCameraParams params;
    private ImageView ivPreview;
    private ImageView ivPreviewClose;
    private TranslateAnimation showAnim;
    private TranslateAnimation hideAnim;
    private View loadingView;


    /**
     * Passed to PermissionTrigger as the request description, with the next constant as the
     * failure tip.
     */
    private static final String DEFAULT_CAMERA_DESC = "app需要获取拍照权限";
    private static final String DEFAULT_CAMERA_FAIL_TIP = "获取拍照权限失败，请去设置开启权限!";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_camera);
        // initViews reads fields that initData fills, so this order must hold.
        initData();
        initViews();
        // Requested last so that mScannerCameraView is already bound when the check result
        // arrives.
        requestPermisson();
    }

    private void requestPermisson() {
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(new String[]{Manifest.permission.CAMERA});
        trigger.setFailTip(DEFAULT_CAMERA_FAIL_TIP);
        trigger.setDesc(DEFAULT_CAMERA_DESC);
        PermissionChecker.doCheckAndRequest(this, trigger, new IPermissionCheck() {

            @Override
            public void onCheckResult(boolean result, PermissionTrigger trigger) {
                if (result && mScannerCameraView != null){
                    mScannerCameraView.active();
                }
            }
        });

    }

    /**
     * With null params, uiType and scanType stay 0 and the order list stays empty; orderIds
     * ["A","B"] yields two unscanned beans with empty pictureUrl.
     */
    public void initData(){
        params = getIntent().getParcelableExtra(PARAM_);
        if(params != null){
            uiType = params.cameraType;
            scanType = params.scanType;
            bottomTitle = params.bottomTitle;
            nagtiveContent = params.nagtiveContent;
            if(params.orderIds != null){
                orderList.addAll(params.orderIds);
            }
        }

        // May be null; onDestroy skips removal when it is empty, and callBack then finds no
        // listener.
        listenerId = getIntent().getStringExtra(PARAM_LISTENER_ID);
        backBeans = new ArrayList<>(orderList.size());
        for(String s : orderList){
            CallBackBean bean = new CallBackBean();
            bean.orderId = s;
            backBeans.add(bean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reactivates only when the permission is already held; on first launch, activation comes
        // from the requestPermisson callback instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mScannerCameraView.active();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerCameraView.freeze();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera and drops the listener, whether or not callBack already delivered a
        // result.
        mScannerCameraView.release();
        if(!TextUtils.isEmpty(listenerId))
            ImgService.mutilCameraListeners.remove(listenerId);
    }

    @Override
    public void onBackPressed() {
        // While the preview is showing, back closes the preview instead of leaving the screen.
        if(ivPreview.getVisibility() == View.VISIBLE){
            hidePreview();
        }else {
            super.onBackPressed();
        }
    }



    /**
     * Builds one map per bean, putting pictureUrl under both "path" and "fileUrl"; with A scanned
     * to /x.jpg and B unscanned, the payload is [{orderId:A, path:/x.jpg, fileUrl:/x.jpg},
     * {orderId:B, path:"", fileUrl:""}].
     */
    private void callBack(){
        MutilCameraListener callback = ImgService.mutilCameraListeners.get(listenerId);
        if(callback != null){
            for(CallBackBean bean : backBeans){
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", bean.orderId);
                map.put("path", bean.pictureUrl);
                map.put("fileUrl", bean.pictureUrl);
                backList.add(map);
            }
            callback.onSuccess(backList);
            // Removing the listener after onSuccess limits delivery to one per registration.
            ImgService.mutilCameraListeners.remove(listenerId);
        }
        // Leaves the screen even when no listener was found; if the preview is showing, this only
        // hides it.
        onBackPressed();
    }

    /**
     * Only the first decoded result's text is used, and it matches the first bean with an equal
     * orderId; scanning the same id again saves a new frame and overwrites that bean's pictureUrl.
     */
    private void scanBack(CNMaScanResult result){
        if(result != null && result.maScanResults != null && result.maScanResults.length > 0){
            String mainCode = result.maScanResults[0].text;
            if(mainCode == null){
                toast("请扫描装袋容器号");
                return;
            }
            boolean hasSuch = false;
            for(CallBackBean bean : backBeans){
                if(mainCode.equals(bean.orderId)){
                    // After the first match, ensure becomes usable and cancel is disabled.
                    ensure.setEnabled(true);
                    cancel.setEnabled(false);
                    bean.scanned = true;
                    String path = PhotoUtil.saveImageToGallery(result.surfaceBitmap, this);
                    // The frame is recycled right after saving, so it cannot be drawn again.
                    result.surfaceBitmap.recycle();
                    hasSuch = true;
                    // If saving returns an empty path, the bean keeps its previous pictureUrl.
                    if(!TextUtils.isEmpty(path))
                        bean.pictureUrl = path;
                    break;
                }
            }
            // A code that is not in the list only shows the toast and leaves every bean unchanged.
            if(!hasSuch){
                toast("请扫描装袋容器号");
                return;
            }
            // The whole list is refreshed because the changed row's position is not tracked.
            adapter.notifyDataSetChanged();
        }
    }
    private void initViews(){
        loadingView = findViewById(R.id.loading);
        mScannerCameraView = (ScanView) findViewById(R.id.preview_view);
            // Every detailed scan result is routed to scanBack.
            mScannerCameraView.setOnScanDetailResult((scanResult) ->{
                scanBack(scanResult);

            });
        mScannerCameraView.setScanRayPosition(800, 400);
        if(scanType == 0){
            mScannerCameraView.setScanType(MaEngineType.ALL);
        }else if(scanType == 1){
            mScannerCameraView.setScanType(MaEngineType.BAR);
        }else if(scanType == 2){
            mScannerCameraView.setScanType(MaEngineType.QRCODE);
        }

        mScannerCameraView.setAutoFocusArea(true);
        mScannerCameraView.setCameraParams(",,,no,yes,no,yes,c_picture,,,");
        mScannerCameraView.enableBarcodeOcr(false);//是否开启扫码ocr识别
        mScannerCameraView.enableBarcodeRotate(false);//是否开启扫码多角度识别
        mScannerCameraView.appendZBarPlugin(false);//是否开启ZBar国际码识别
        flash = (ImageView) findViewById(R.id.flash);
        flash.setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
        ensure = (Button) findViewById(R.id.bt_ensure);
        cancel = (Button) findViewById(R.id.bt_cancel);
        ensure.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // uiType 1 switches ensure to the orange background; other values keep the layout's
        // default.
        if(uiType == 1){
            ensure.setBackgroundResource(R.drawable.btn_enabled_bg_orange);
        }

        orderTitle = (TextView) findViewById(R.id.order_title);

        if(TextUtils.isEmpty(bottomTitle)){
            orderTitle.setVisibility(View.GONE);
        }else {
            orderTitle.setText(bottomTitle);
            orderTitle.setVisibility(View.VISIBLE);
        }

        // Without nagtiveContent, the cancel button is hidden, so the no-box path exists only when
        // the caller supplies that text.
        if(TextUtils.isEmpty(nagtiveContent)){
            cancel.setVisibility(View.GONE);
        }else {
            cancel.setText(nagtiveContent);
            cancel.setVisibility(View.VISIBLE);
        }

        // initList needs backBeans, which initData has already built.
        initList();
        ivPreview = (ImageView) findViewById(R.id.iv_preview);
        ivPreview.setOnClickListener(this);
        ivPreviewClose = (ImageView) findViewById(R.id.iv_preview_close);
        ivPreviewClose.setOnClickListener(this);

        initAmin();
    }

    /**
     * showAnim slides the preview in from one own-width to the right over 200 ms, and hideAnim
     * slides it back out the same way.
     */
    private void initAmin() {
        showAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f
                , TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                , TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                , TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        showAnim.setRepeatMode(Animation.REVERSE);
        showAnim.setDuration(200);
        hideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                , TranslateAnimation.RELATIVE_TO_SELF, 1.0f
                , TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                , TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        hideAnim.setRepeatMode(Animation.REVERSE);
        hideAnim.setDuration(200);
        hideAnim.setAnimationListener(animationListener);
    }
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The preview is hidden only when the hide slide ends, so it stays visible during the
            // slide, and onBackPressed still sees it as visible until then.
            ivPreview.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    private void initList() {
        orderListView = (RecyclerView) findViewById(R.id.order_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        orderListView.setLayoutManager(layoutManager);
        adapter = new OrderListAdapter(backBeans, this);
        orderListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes without calling callBack, so the listener gets nothing and is removed in
        // onDestroy.
        if(id == R.id.back_icon){
            finish();
        }else if(id == R.id.flash){
            mFlashActive = !mFlashActive;
            mScannerCameraView.setFlash(mFlashActive);
            flash.setImageDrawable(getResources().getDrawable(mFlashActive ? R.drawable.flash_enable_icon : R.drawable.flash_unable_icon));
        }else if(id == R.id.bt_ensure){
            // If every order is scanned, the result is delivered at once; otherwise the user must
            // confirm a warning dialog first.
            if(isFullBox()){
                callBack();
            }else {
                showPartNoBoxDialog();
            }
        }else if(id == R.id.bt_cancel){
            // Cancel always asks for confirmation before delivering.
            showNoBoxDialog();
        }else if(id == R.id.iv_preview_close){
            hidePreview();
        }
    }

    /**
     * The positive button delivers through callBack; the negative button only dismisses, and
     * scanning goes on.
     */
    private void showNoBoxDialog(){
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("请再次确认")
                .setMessage("将被判定\"未带箱\",是否继续？")
                .setPositive(
                        "确认继续提交"
                ).setUiType(uiType).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                    callBack();
                }

                @Override
                public void onNegtiveClick() {
                    dialog.dismiss();
                }
            }).show();

    }

    /**
     * Same flow as showNoBoxDialog, with a message about orders that are not yet scanned.
     */
    private void showPartNoBoxDialog(){
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("请再次确认").setMessage("部分箱号未扫码拍照,将被判定\"未带箱\",是否继续？")
                .setPositive(
                "确认继续提交"
        ).setUiType(uiType).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                callBack();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Returns true only when every bean is scanned, so an empty order list counts as full and
     * ensure delivers an empty payload straight away.
     */
    private boolean isFullBox(){
        for(CallBackBean bean : backBeans){
            if(!bean.scanned)
                return false;
        }
        return true;
    }

    private void showLoading(final boolean isShow){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(int position, int view, CallBackBean url) {
        if(view == R.id.iv_item){
            showPreview(url.pictureUrl);
        }
    }

    /**
     * The close button appears at once, without animation, while the image slides in.
     */
    private void showPreview(String url){
        ImgService.imageEngine.loadImage(this, url, ivPreview);
        ivPreview.startAnimation(showAnim);
        ivPreview.setVisibility(View.VISIBLE);
        ivPreviewClose.setVisibility(View.VISIBLE);
    }

    /**
     * ivPreview's visibility is set to GONE later by the hide animation's listener, not here.
     */
    private void hidePreview(){
        ivPreview.startAnimation(hideAnim);
        ivPreviewClose.setVisibility(View.GONE);
    }

    /**
     * One row per order id; scanned becomes true on a match and is never reset, and pictureUrl
     * stays empty until a frame is saved.
     */
    public class CallBackBean{
        public String orderId;
        public boolean scanned = false;
        public String pictureUrl = "";
    }

    /**
     * Short toast used for codes that are empty or not in the list.
     */
    private void toast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
