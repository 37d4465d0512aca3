/*
 * Hosts the person-center screen: onCreate puts a PersonCenterFragment in the container, keeps the
 * toolbar's message menu and posts a delivery-area query. The request object reads the courier
 * code and last location from CourierSDK when it is built. The reply's data decides whether a
 * dialog leading to the dispatch-area settings page appears and which buttons it has.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.MessageCenterMenu;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.ApiPostParam;
import com.milavan.sdk.user.profile.PersonCenterFragment;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;

import workflow.a.a;
import workflow.a.g;
import workflow.j;

public class PersonCenterActivity extends ToolbarActivity {

    private PersonCenterFragment personCenterFragment;
    private MessageCenterMenu messageCenterMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);

        // Looked up in the toolbar rather than the content view; onResume relies on this field
        // being set here.
        messageCenterMenu = (MessageCenterMenu)getToolbar().findViewById(R.id.message_center);
        personCenterFragment = new PersonCenterFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.cn_person_center_fragment_container, personCenterFragment)
                .commit();

        // Runs on every onCreate, so a recreated activity queries again and may show the dialog
        // again.
        showDispatchAreaDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume, so the red point is requested again after returning from other
        // screens.
        messageCenterMenu.showRedPoint();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_person_center_activity_layout;
    }

    @Override
    public String getPageName() {
        // The same page name is passed to the statistics hit in the header row's punish click
        // handler.
        return "Page_CNDTakingSDK_Me";
    }


    /**
     * The first callback unwraps the data field of the wrapped reply, and the second shows the
     * dialog from that data. ApiHandler supplies the cancelable, given this activity, and the
     * default error listener.
     */
    private void showDispatchAreaDialog() {
        j.a().d(new DispatchAreaDialogRequest().startAction())
                .g(new a<TopDataWrap<DispatchAreaResponse>, DispatchAreaResponse>() {
                    @Override
                    public DispatchAreaResponse call(TopDataWrap<DispatchAreaResponse> dispatchAreaResponseTopDataWrap) {
                        return dispatchAreaResponseTopDataWrap.data;
                    }
                })
                .e(new g<DispatchAreaResponse>() {
                    @Override
                    public void end(DispatchAreaResponse dispatchAreaResponse) {
                        // A missing body, or a showDialog that is null or false, shows nothing;
                        // only an explicit true opens the dialog.
                        if (dispatchAreaResponse != null && Boolean.TRUE.equals(dispatchAreaResponse.showDialog)) {
                            createDialog(dispatchAreaResponse).show();
                        }
                    }
                })
                .a(ApiHandler.defaultCancelable(this))
                .a(ApiHandler.defaultErrorListener())
                .h();
    }


    /**
     * Title and message are set only when not blank, so an empty or whitespace-only field leaves
     * that part unset.
     */
    private CustomDialog createDialog(DispatchAreaResponse dispathArea) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);


        if (StringUtil.isNotBlank(dispathArea.title)) {
            builder.setTitle(dispathArea.title);
        }

        if (StringUtil.isNotBlank(dispathArea.message)) {
            builder.setMessage(dispathArea.message);
        }

        if (Boolean.TRUE.equals(dispathArea.showNegativeButton)) {
            builder.setNegativeButton("暂不设置", null);
        }

        // The negative button, back-key cancel and outside-touch cancel all follow
        // showNegativeButton, so when it is null or false the dialog has only the positive button
        // and both cancel flags are false.
        builder.setCancelable(Boolean.TRUE.equals(dispathArea.showNegativeButton))
                .setCanceledOnTouchOutside(Boolean.TRUE.equals(dispathArea.showNegativeButton))
                .setPositiveButton("马上设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Phoenix.navigation(getApplicationContext(), URLMaps.getTakingDispatchAreaSettingPage())
                                .start();
                    }
                });

        return builder.create();
    }


    @HttpMethod(HttpMethods.Post)
    @HttpUri("{url}")
    private static class DispatchAreaDialogRequest extends ApiPostParam<DispatchAreaResponse> {

        /**
         * Formats longitude then latitude joined by a comma; for example longitude 120.5 and
         * latitude 30.25 give "120.5,30.25". With no known location it sends "0.0,0.0".
         */
        public DispatchAreaDialogRequest() {
            super();
            if (CourierSDK.instance().getLatestLocation() != null) {
                this.location = CourierSDK.instance().getLatestLocation().getLongitude() +
                        "," + CourierSDK.instance().getLatestLocation().getLatitude();
            } else {
                this.location = "0.0,0.0";
            }
        }

        @Override
        public String methodName() {
            return "milavan.yima.sdk.delivery.area.config.query";
        }

        /**
         * Read from the account's user info as a field initializer, which runs after super() and
         * before the constructor body.
         */
        @HttpParam("cp_code")
        public String cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();

        @HttpParam("location")
        public String location;

        /**
         * Fills the {url} placeholder in the class's HttpUri annotation, so the post goes to the
         * HTTPS address from CNApis.
         */
        @HttpReplace("url")
        String apiUrl = CNApis.getHttpsUrl();

    }


    /**
     * Reply fields map from snake_case JSON keys; the Boolean fields stay null when a key is
     * absent, and the checks above treat null as false.
     */
    static class DispatchAreaResponse {

        @JSONField(name = "show_dialog")
        public Boolean showDialog;

        @JSONField(name = "show_negative_button")
        public Boolean showNegativeButton;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "message")
        public String message;

    }
}
