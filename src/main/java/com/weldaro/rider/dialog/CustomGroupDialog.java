/*
 * Lets the user open one of two pages, either an order-selection Weex page or a site customization
 * page, and closes itself shortly after. actionToCustomGroupDialog packs the area id, sort type,
 * service types, dispatch-list value and site data into extras and starts the generated
 * CustomGroupDialog_ subclass for a result. onCreate copies those extras into fields. The subclass
 * then binds the four views and calls initView, whose click handlers build page requests from the
 * saved fields.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.weex.FlashWeexManager;

public class CustomGroupDialog extends BaseActivity {

    /**
     * Assigned by CustomGroupDialog_.onViewChanged, and null until the layout is set.
     */
    TextView titleView;

    TextView groupView1;

    TextView groupView2;

    TextView closeView;

    private String aoiId;
    private String sortType;
    private String serviceTypes;
    private String useDispatchList;
    private String siteData;

    private Handler mHandler = new Handler();


    /**
     * A null activity makes this a no-op. The generated subclass is started instead of this class,
     * because only the subclass sets the layout and binds the views.
     */
    public static void actionToCustomGroupDialog(Activity activity, int reqCode, String aoiId, String sortType, String serviceTypes, String useDispatchList, String siteData) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CustomGroupDialog_.class);
        intent.putExtra("aoiId", aoiId);
        intent.putExtra("sortType", sortType);
        intent.putExtra("serviceTypes", serviceTypes);
        intent.putExtra("useDispatchList", useDispatchList);
        intent.putExtra("siteData", siteData);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            aoiId = intent.getStringExtra("aoiId");
            sortType = intent.getStringExtra("sortType");
            serviceTypes = intent.getStringExtra("serviceTypes");
            useDispatchList = intent.getStringExtra("useDispatchList");
            siteData = intent.getStringExtra("siteData");
        }
        // Touches outside the dialog window do not close it.
        setFinishOnTouchOutside(false);
    }

    /**
     * Must run after the view fields are bound; CustomGroupDialog_ calls it from onViewChanged.
     */
    void initView() {

        groupView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoSelectOrder();
                delayClose();

            }
        });

        groupView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The router page is used when a URL is registered for the aoi-customize-view key.
                // Otherwise the Weex site selection page opens with the city id and the site data.
                String url = RouterHelper.getInstance().getUrlByKey("aoi-customize-view");
                if (!TextUtils.isEmpty(url)) {
                    JSONObject extroInfoMap = new JSONObject();
                    extroInfoMap.put("from", "cpList");
                    HxRouterSdk.getInstance().openPage("aoi-customize-view", extroInfoMap);
                } else {
                    FlashWeexManager.getInstance().startActivityFromWeex(
                            CustomGroupDialog.this,
                            String.format("cnCangpei/CangpeiSite/SelectSite.js?cityId=%s&siteData=%s",
                                    DwdRiderApplication.getInstance().getCityId(),
                                    siteData));
                }
                delayClose();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                close(v);
            }
        });
    }

    private void gotoSelectOrder() {
        // Each value is inserted with %s, so a missing extra shows up as the text null in the
        // query.
        String url = String.format("cnCangpei/CangpeiSite/SelectOrder.js?aoiId=%s&cityId=%s&sortType=%s&serviceTypes=%s&useDispatchList=%s&siteData=%s",
                aoiId,
                DwdRiderApplication.getInstance().getCityId(),
                sortType,
                serviceTypes,
                useDispatchList,
                siteData);
        FlashWeexManager.getInstance().startActivityFromWeex(this, url);
    }

    private void onBack() {
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void close(View view) {
        finish();
    }

    /**
     * The finish is posted with a 1000 ms delay on the handler created with the activity, so the
     * dialog stays for one second after the new page is requested.
     */
    private void delayClose() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
