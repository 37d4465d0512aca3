/*
 * Base test-case host that implements XLTestCase for a debug test screen. init inflates a layout
 * with an input box, a log text view and a case list, and addAllCase fills the list with one
 * clickable row per case; each row calls the case's no-argument method by reflection. Results flow
 * through log: in interactive mode the text goes through a Handler to the text view, and after
 * initAuto it is added to msgTemp, which getAutoMsg returns. The check helpers assert with JUnit's
 * Assert and set isSucc to false on any failure, and callJsapi sends a JSAPI event through
 * H5Service to a service-worker page, with the result going to a JsapiCallBack.
 */
package com.alipay.mobile.nebula.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.framework.utils.XLtestH5ServiceWorkerBridgeContext;
import com.alipay.mobile.nebula.framework.utils.XLtestH5ServiceWorkerPageManager;
import com.alipay.mobile.nebula.framework.vo.JsapiCallBack;
import com.alipay.mobile.nebula.framework.vo.XLCaseGroupVo;
import com.alipay.mobile.nebula.framework.vo.XLCaseVo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebuladebug.xltest.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

public class XLDefaultTestCase implements XLTestCase{

    private String TAG = "XLDefaultTestCase";

    private View view;//通过 getCaseView 返回的view
    protected Activity mActivity; // init 传入的 Activity
    protected BaseActivity baseActivity;
    protected Context mContext;
    private ConfigService configService;

    private LinearLayout caseList;//用例列表，由 addAllCase 方法添加
    private EditText et;
    private TextView tv;
    private Handler handler; //用于显示日志
    private boolean isAuto;
    protected int index = 0; //执行顺序
    private H5Service h5Service;//应用的H5Service

    /**
     * Once false, it stays false until init or initAuto resets it, so one failed check marks the
     * whole run as failed.
     */
    private boolean isSucc;

    @Override
    public void init(Context context, Activity activity){
        mContext = context;
        mActivity = activity;
        baseActivity = (BaseActivity) mActivity;
        isAuto = false;
        isSucc = true;
        view = LayoutInflater.from(context).inflate(R.layout.xl_default_testcase, null);
        et = (EditText) view.findViewById(R.id.et);
        tv = (TextView) view.findViewById(R.id.tv);
        caseList = (LinearLayout) view.findViewById(R.id.caselist);

        // Created on the Looper of the thread that calls init. what 1 replaces the text, what 2
        // adds the message directly, and any other value adds it after a blank line; for example,
        // text "A" and log("B") give "A\r\n\r\nB".
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if(msg != null && msg.obj != null) {
                    String msgStr ;

                    switch (msg.what) {
                        case 1:
                            msgStr = msg.obj.toString();
                            break;
                        case 2:
                            if(TextUtils.isEmpty(tv.getText()))
                                msgStr = msg.obj.toString();
                            else
                                msgStr = tv.getText() + msg.obj.toString();
                            break;
                        default:
                            if(TextUtils.isEmpty(tv.getText()))
                                msgStr = msg.obj.toString();
                            else
                                msgStr = tv.getText() + "\r\n\r\n" + msg.obj.toString();
                            break;
                    }

                    tv.setText(msgStr);
                }
                return;
            };
        };

        //配置服务
        configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        //H5服务
        h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
    }

    @Override
    public void initAuto(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        baseActivity = (BaseActivity) mActivity;
        // initAuto sets no view, list or handler, so addAllCase and getCaseView rely on init
        // having run.
        isAuto = true;
        isSucc = true;
        // Starts the buffer empty so that the += in log does not begin from a null value.
        msgTemp = "";
        //配置服务
        configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        //H5服务
        h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
    }

    @Override
    public void addAllCase(final XLCaseGroupVo xlCaseGroup) {
        // Clears earlier rows so that calling this again does not add the cases twice.
        caseList.removeAllViews();

        List<XLCaseVo> voList = xlCaseGroup.getXlCaseVoList();

        for (int i = 0; i < voList.size(); i++) {
            XLCaseVo tempVo = voList.get(i);

            AUSingleTitleListItem caseItem = initAUSingleTitleListItem();
            Log.e(TAG, "caseName=" + tempVo.getName());
            caseItem.setLeftText(tempVo.getName());
            final XLCaseVo xlCaseVo = tempVo;
            caseItem.setOnClickListener(new View.OnClickListener() {
                Method method;
                @Override
                public void onClick(View v) {
                    try {
                        // Looks up a public method with no parameters on the runtime class of the
                        // object from getCls; a missing method or any throwable from the case is
                        // caught and logged. The completion message is logged whether the case's
                        // checks passed or not.
                        method = xlCaseGroup.getCls().getClass().getMethod(xlCaseVo.getMethodName());
                        method.invoke(xlCaseGroup.getCls());
                        log("执行完成");
                    }catch (Throwable e1){
                        Log.e(TAG, "exception:", e1);
                        log("执行异常: " + e1.getMessage());
                    }
                }
            });
            caseList.addView(caseItem);
        }
    }

    @Override
    public String getAutoMsg() {
        return msgTemp;
    }

    @Override
    public void cleanAutoMsg() {
        msgTemp = "";
    }

    @Override
    public View getCaseView() {
        return view;
    }

    public EditText getEditText(){
        return et;
    }

    public TextView getTextView(){
        return tv;
    }

    /**
     * Null until initAuto or cleanAutoMsg sets it.
     */
    private String msgTemp;

    public void log(String msg) {
        H5Log.w(TAG, msg);
        if(isAuto) {
            // In auto mode, messages are joined with '#'; log("a") then log("b") gives "a#b#".
            msgTemp += msg + "#";
        }else {
            Message msgHandler = new Message();
            // what 0 falls to the default branch of the handler, so the message is added after a
            // blank line.
            msgHandler.what = 0;
            msgHandler.obj = msg;

            handler.sendMessage(msgHandler);
        }
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean isSucc() {
        return isSucc;
    }

    public boolean sendLocalBroadcast(String action){
        Intent intent = new Intent(action);
        // The broadcast stays within the app process; LocalBroadcastManager returns true only when
        // a receiver matched.
        return LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public boolean sendLocalBroadcast(Intent intent){
        return LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    //----------------------------------------------------ConfigService----------------------------------------------------
    public String getConfig(String key){
        return configService.getConfig(key);
    }

    public void putConfig(String key, String value){
        // Wraps the single key and value in a map because saveConfigs takes a map of pairs.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        configService.saveConfigs(map);
    }
    //----------------------------------------------------ConfigService----------------------------------------------------

    //----------------------------------------------------页面跳转----------------------------------------------------
    public void startActivity(String path){
        Intent intent = new Intent();

        try {
            // path must be a fully qualified Activity class name; a lookup or start failure is
            // logged, not thrown.
            intent.setClass(mActivity, Class.forName(path));
            mActivity.startActivity(intent);
        }catch (Exception e) {
            log("跳转异常 "+e.getMessage());
        }
    }

    public String getGw(){
        return ReadSettingServerUrl.getInstance().getGWFURL(mContext);
    }

    public SharedPreferences getSpBySpName(String spName){
        return mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void checkFail(String msg){
        log("执行异常 "+msg);
        isSucc = false;
    }

    public void checkNotNull(String checkTips, Object ret){
        // checkNotNull, checkNull, checkTrue and checkFalse all end in checkEquals, so each one
        // logs a pass or a failure in the same way.
        checkTrue(checkTips, ret != null);
    }

    public void checkNull(String checkTips, Object ret){
        checkTrue(checkTips, ret == null);
    }

    public void checkTrue(String checkTips, boolean ret) {
        checkEquals(checkTips, true, ret);
    }

    public void checkFalse(String checkTips, boolean ret) {
        checkEquals(checkTips, false, ret);
    }

    public void checkEquals(String checkTips, Object expect, Object ret) {
        try {
            // assertEquals compares with equals and throws AssertionFailedError on a mismatch,
            // which the catch turns into a logged failure.
            Assert.assertEquals(checkTips, expect, ret);
            log(checkTips + " 测试通过");
        } catch (Throwable e) {
            processorThrowable(checkTips, e);
            isSucc = false;
        }
    }

    private void processorThrowable(String checkTips, Throwable e) {
        String msg = checkTips + " 测试失败" + " " + e.getMessage();
        log(msg);

    }

    public void callJsapi(String action, JSONObject param, final JsapiCallBack jsapiCallBack){
        try {
            H5Page h5Page = XLtestH5ServiceWorkerPageManager.getInstance(mActivity);
            // The nanoTime id goes on both the event and the bridge context, so the result can be
            // matched to this call; keepCallback(false) expects a single result.
            final String id = Long.toString(System.nanoTime());
            H5Event.Builder builder = new H5Event.Builder();
            builder.action(action).param(param)
                    .target(h5Page).type("call").id(id)
                    .keepCallback(false);
            H5Event event = builder.build();
            final H5Bridge bridge = h5Page.getBridge();
            XLtestH5ServiceWorkerBridgeContext bridgeContext = new XLtestH5ServiceWorkerBridgeContext(new MyH5ServiceWorkerHook4Bridg(jsapiCallBack), id, action, bridge);
            H5Log.d(TAG, "use service send event");
            h5Service.sendEvent(event, bridgeContext);
        }catch (Throwable e){
            // Any failure while building or sending the event is reported through the callback, so
            // jsapiCallBack must be non-null.
            jsapiCallBack.fail(e.getMessage());
        }
    }

    //----------------------------------------------------测试----------------------------------------------------
    private AUSingleTitleListItem initAUSingleTitleListItem(){
        AUSingleTitleListItem item = new AUSingleTitleListItem(mContext);
        item.setClickable(true);
        item.setTop(20);
        item.setArrowImageVisibility(View.INVISIBLE);
        return item;
    }
}
