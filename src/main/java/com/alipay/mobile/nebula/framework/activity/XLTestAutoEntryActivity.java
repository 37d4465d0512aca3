/*
 * Lists and runs test cases that XLTestHelper discovers for the bundle owning this activity.
 * onCreate defers setup to a posted Runnable. initGroupCaseList builds clickable rows for
 * launchable activities and for case groups, each group instantiated through the bundle class
 * loader and showing its own case view on click. initAutoGroupCaseList counts auto-runnable cases
 * and fills report metadata. run() then executes every auto group synchronously through
 * reflection, tallies results into reportInfo, prints progress via out() to the Handler-backed
 * TextView and hands the report upload to H5Utils.executeOrdered.
 */
package com.alipay.mobile.nebula.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.nebula.framework.XLDefaultTestCase;
import com.alipay.mobile.nebula.framework.XLTestCase;
import com.alipay.mobile.nebula.framework.XLTestHelper;
import com.alipay.mobile.nebula.framework.utils.AutoReportUtil;
import com.alipay.mobile.nebula.framework.utils.JsonUtil;
import com.alipay.mobile.nebula.framework.utils.ToastUtil;
import com.alipay.mobile.nebula.framework.vo.ReportInfo;
import com.alipay.mobile.nebula.framework.vo.XLCaseGroupVo;
import com.alipay.mobile.nebula.framework.vo.XLCaseVo;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebuladebug.xltest.R;

import java.lang.reflect.Method;
import java.util.List;

public class XLTestAutoEntryActivity extends BaseActivity {
    private static String TAG = "XLTestAutoEntryActivity";
    private Context mContext;
    /**
     * Groups for the manual UI; filled once together with activityList from XLTestHelper.
     */
    private List<XLCaseGroupVo> xLCaseGroupList;
    private List<XLCaseGroupVo> activityList;
    private LinearLayout groupCaseList,childPageList;
    private Button autoBtn;
    /**
     * True while a group's case view replaces the list; onBackPressed uses it to restore the list
     * instead of leaving.
     */
    private boolean isCaseView = false;

    /**
     * Null until initAutoGroupCaseList loads it, and that null check is what keeps the load to a
     * single time.
     */
    private List<XLCaseGroupVo> xLAutoCaseGroupList;
    private ReportInfo reportInfo ;
    private Handler handler;
    private TextView autoTv;
    /**
     * Case-count line, written back into autoTv whenever a case view is opened.
     */
    private String autoDefStr;
    /**
     * Set in initAutoGroupCaseList and used by execGroup to load group classes for each run.
     */
    private ClassLoader bundleClassLoader;
    /**
     * Set for the duration of run(); a call while it is true only shows a toast.
     */
    private boolean execStatus ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xl_auto_layout_main);
        mContext = this;
        autoTv = (TextView) findViewById(R.id.autoTv);
        autoBtn = (Button) findViewById(R.id.run);
        // Each message is split on '#' into CRLF lines, e.g. "a#b" becomes two lines, and appended
        // below existing text.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    String tex = msg.obj.toString().replaceAll("#","\r\n");
                    if(!TextUtils.isEmpty( autoTv.getText())){
                        tex = autoTv.getText() + "\r\n" + tex;
                    }
                    autoTv.setText( tex);
                }
            }
        };
        // Posting defers setup until after onCreate returns; messages sent by out() during setup
        // are queued behind this Runnable, so the clear on the last line runs first and the count
        // line still appears.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initGroupCaseList();
                initAutoGroupCaseList();
                autoTv.setText("");
            }
        });
    }

    private void initGroupCaseList(){
        Log.d(TAG, "Entry init");
        // Repeat calls return here, so rows are never added twice.
        if( groupCaseList != null){
            Log.d(TAG, "already init return");
            return;
        }
        groupCaseList = (LinearLayout) findViewById(R.id.groupList);
        childPageList = (LinearLayout) findViewById(R.id.childPageList);
        if(groupCaseList == null) {
            Log.e(TAG, "groupCaseList = null");
            Log.e(TAG, "R.id.groupList = " + R.id.groupList);
        }
        if(childPageList == null) {
            Log.e(TAG, "childPageList = null");
            Log.e(TAG, "R.id.childPageList = " + R.id.childPageList);
        }
        groupCaseList.removeAllViews();
        // createInstance is given this activity's bundle name before the lists are read from the
        // helper.
        if(xLCaseGroupList == null || activityList == null){
            XLTestHelper.createInstance(mContext, getBundleName());
            xLCaseGroupList = XLTestHelper.getInstance().getXLCaseGroupList();
            activityList = XLTestHelper.getInstance().getActivityList();
        }


        //分类展示所有可以启动的Activity
        for (int i = 0 ; i < activityList.size(); i ++) {
            AUSingleTitleListItem titleItem = initAUSingleTitleListItem();
            titleItem.setLeftText("activity:"+activityList.get(i).getName());
            // Captured as a final local for the listener; the String overload of startActivity
            // below resolves it with Class.forName.
            final String clz = activityList.get(i).getClsName();
            titleItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(clz);
                }
            });
            groupCaseList.addView(titleItem);
        }

        //分类展示所有分类信息
        LoggerFactory.getTraceLogger().debug(TAG, "Entry xLCaseGroupList size = " + xLCaseGroupList.size());
        if(xLCaseGroupList.size() < 1){
            AUSingleTitleListItem titleItem = initAUSingleTitleListItem();
            Log.i(TAG,"未找到测试用例");
            titleItem.setLeftText("未找到测试用例信息");
            groupCaseList.addView(titleItem);
        }else {
            // A local lookup; the field of the same name is only assigned in
            // initAutoGroupCaseList.
            ClassLoader bundleClassLoader = AlipayApplication.getInstance().getBundleContext().findClassLoaderByBundleName(getBundleName());
            for (int i = 0; i < xLCaseGroupList.size(); i++) {
                final XLCaseGroupVo xLCaseGroupVo = xLCaseGroupList.get(i);
                AUSingleTitleListItem titleItem = initAUSingleTitleListItem();
                titleItem.setLeftText(xLCaseGroupVo.getName());
                try {
                    // The group class needs a public no-arg constructor and must be an XLTestCase;
                    // if loading, casting, init or addAllCase throws, the error is logged and the
                    // row is never added, so that group is missing from the list.
                    Class<?> cls = bundleClassLoader.loadClass(xLCaseGroupVo.getClsName());
                    xLCaseGroupVo.setCls(cls.newInstance());
                    final XLTestCase xLTestCase = (XLTestCase) xLCaseGroupVo.getCls();
                    xLTestCase.init(mContext, this);
                    xLTestCase.addAllCase(xLCaseGroupVo);
                    // Swaps the list, run button and output text for this group's case view;
                    // autoTv is reset to the count line before being hidden so it reads cleanly on
                    // return.
                    titleItem.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            isCaseView = true;
                            groupCaseList.setVisibility(View.GONE);
                            autoBtn.setVisibility(View.GONE);
                            autoTv.setText( autoDefStr);
                            autoTv.setVisibility( View.GONE);
                            childPageList.setVisibility(View.VISIBLE);
                            childPageList.removeAllViews();
                            childPageList.addView(xLTestCase.getCaseView());
                        }
                    });
                    Log.d(TAG, "main add group " + titleItem.getLeftText());
                    groupCaseList.addView(titleItem);

                } catch (Throwable e) {
                    Log.e(TAG, "exception:", e);
                }
            }
        }

    }

    private void initAutoGroupCaseList(){
        Log.d(TAG, "init case");
        // Rebuilt on every call with client, device and user data; run_user joins user name and
        // logon id with "_".
        reportInfo = new ReportInfo();
        reportInfo.setNebula_version(JsonUtil.toJsonString(AutoReportUtil.getNebulaVersion()));
        reportInfo.setClent_version(AutoReportUtil.getClientVersion());
        reportInfo.setPhone_model(AutoReportUtil.getPhoneModel());
        reportInfo.setOs_version(AutoReportUtil.getOsVersion());
        reportInfo.setRun_user(AutoReportUtil.getUserInfo().getUserName() + "_" + AutoReportUtil.getUserInfo().getLogonId());
        reportInfo.setPlatform("Android");
        if(xLAutoCaseGroupList == null){
            execStatus = false;
            bundleClassLoader = AlipayApplication.getInstance().getBundleContext().findClassLoaderByBundleName(getBundleName());
            XLTestHelper.createInstance(mContext, getBundleName());
            xLAutoCaseGroupList = XLTestHelper.getInstance().getAutoCaseGroupList();
            // Sum of every group's case list size, e.g. groups holding 3 and 2 cases give 5.
            int caseNum = 0;
            for(int i = 0 ; i < xLAutoCaseGroupList.size() ; i ++){
                for(int j = 0 ; j < xLAutoCaseGroupList.get(i).getXlCaseVoList().size() ; j ++){
                    caseNum++;
                }
            }
            reportInfo.setCase_num(caseNum);
            autoDefStr = "当前可自动执行的用例总数:" + caseNum;
            out( autoDefStr);
        }

    }

    protected String getBundleName() {
        // Maps this activity's class name to the bundle that declares it; the same name selects
        // the class loader and the helper's case lists.
        String name = LauncherApplicationAgent.getInstance().getBundleContext().getBundleNameByComponent(this.getClass().getName());
        LoggerFactory.getTraceLogger().debug(TAG, "bundleName="+name);
        return name;
    }

    public void run(View view) {
        if(execStatus){
            ToastUtil.showToast("已经在执行中，请稍等");
            return;
        }
        execStatus = true;
        // elapsedRealtime counts wall-clock time, so sleeps or waits inside cases are part of
        // the reported milliseconds.
        long start = SystemClock.elapsedRealtime();
        // Only pass and fail counters are reset per run; case_num keeps the value counted at init.
        reportInfo.setFail_num(0);
        reportInfo.setSucc_num(0);
        out( "#********用例自动执行");
        // Groups and their cases run one after another on the calling thread, so the screen is
        // blocked until the loop ends.
        for(int i = 0; i < xLAutoCaseGroupList.size(); i ++){
            XLCaseGroupVo xLCaseGroupVo = xLAutoCaseGroupList.get(i);
            execGroup( xLCaseGroupVo);
        }
        execStatus = false;
        // Serialises the group list after the run, so each group's and case's message, time and
        // result go into the report.
        reportInfo.setCase_group_info(JsonUtil.toJsonString(xLAutoCaseGroupList));
        reportInfo.setTotal_time(SystemClock.elapsedRealtime()-start);
        out( "********用例执行完毕,总用例数:" + reportInfo.getCase_num()+" 成功:" +reportInfo.getSucc_num() + " 失败:" + reportInfo.getFail_num()+ " 总耗时:" + reportInfo.getTotal_time()+"ms#");
        out("执行过程中输出日志：");
        // Each group message carries '#' separators that the handler turns into line breaks.
        for(int i = 0; i < xLAutoCaseGroupList.size(); i ++){
            XLCaseGroupVo xLCaseGroupVo = xLAutoCaseGroupList.get(i);
            out( xLCaseGroupVo.getMsg());
        }
        // The upload is handed to H5Utils.executeOrdered under a label; only its return value is
        // logged.
        H5Utils.executeOrdered("上传测试报告", new Runnable() {
            @Override
            public void run() {
                Log.w(TAG,"报告上传返回结果："+AutoReportUtil.postReport( reportInfo));
            }
        });

    }

    private void execGroup(XLCaseGroupVo xLCaseGroupVo){
        long start = SystemClock.elapsedRealtime();
        String msg = "";
        String name = xLCaseGroupVo.getName();
        try {
            msg = "执行用例组 " + name+"#";
            out( name);
            // A new instance is created per run, separate from the one the manual list built; succ
            // starts true and execCase can only turn it false.
            Class<?> cls = bundleClassLoader.loadClass(xLCaseGroupVo.getClsName());
            xLCaseGroupVo.setCls(cls.newInstance());
            xLCaseGroupVo.setSucc( true);
            for(int i = 0; i < xLCaseGroupVo.getXlCaseVoList().size(); i ++){
                execCase(xLCaseGroupVo, i);
                msg = msg + xLCaseGroupVo.getXlCaseVoList().get(i).getMsg() + "#";
            }
        } catch (Throwable e) {
            Log.e(TAG, "exception:", e);
            xLCaseGroupVo.setSucc(false);
            msg = msg +" 执行异常"+e.getMessage()+"#";
            out( "执行异常"+e.getMessage());
        }
        // Covers loading plus all of the group's cases.
        xLCaseGroupVo.setCaseRunTime(SystemClock.elapsedRealtime()-start);
        xLCaseGroupVo.setMsg( msg + "用例组 " + xLCaseGroupVo.getName()
                + " " + (xLCaseGroupVo.isSucc()?"全部成功":"部分失败")+" 耗时"+xLCaseGroupVo.getCaseRunTime()+"ms#");
    }

    private void execCase(XLCaseGroupVo xLCaseGroupVo,int index){
        XLCaseVo xLCaseVo = xLCaseGroupVo.getXlCaseVoList().get(index);
        String msg = "";
        String name = xLCaseVo.getName();
        // This cast is outside the try, so a group class that is not an XLDefaultTestCase throws
        // into execGroup's catch and the case is not counted.
        XLDefaultTestCase xlDefaultTestCase = (XLDefaultTestCase)xLCaseGroupVo.getCls();
        long start = SystemClock.elapsedRealtime();
        try {
            // Called before every case on the shared group instance so the message and result read
            // afterwards belong to this case.
            xlDefaultTestCase.initAuto(mContext, this);
            xlDefaultTestCase.cleanAutoMsg();
            msg = name +" 开始执行#";
            // Looks up a public no-arg method by name on the runtime class; anything thrown by
            // lookup or by the test itself lands in the catch and counts as one failure.
            Method method = xLCaseGroupVo.getCls().getClass().getMethod(xLCaseVo.getMethodName());
            method.invoke(xLCaseGroupVo.getCls());
            msg = msg + xlDefaultTestCase.getAutoMsg() +"#";
            // Group success is the AND of every case result so far.
            xLCaseGroupVo.setSucc(xLCaseGroupVo.isSucc() && xlDefaultTestCase.isSucc());
            if(xlDefaultTestCase.isSucc()){
                xLCaseVo.setSucc(true);
                reportInfo.setSucc_num(reportInfo.getSucc_num()+1);
            }else{
                xLCaseVo.setSucc(false);
                reportInfo.setFail_num(reportInfo.getFail_num()+1);
            }
        } catch (Throwable e) {
            msg = msg + "执行异常 " +e.getMessage()+"#";
            xLCaseVo.setSucc(false);
            xLCaseGroupVo.setSucc(false);
            reportInfo.setFail_num(reportInfo.getFail_num()+1);
        }
        // Includes initAuto and cleanup as well as the invoked method.
        xLCaseVo.setCaseRunTime(SystemClock.elapsedRealtime()-start);
        xLCaseVo.setMsg( msg + name
                + " " + (xLCaseVo.isSucc()?"测试成功":"测试失败")+" 耗时"+xLCaseVo.getCaseRunTime()+"ms");
    }


    public void startActivity(String clsName) {
        Intent intent = new Intent();
        try {
            // Class.forName uses this class's own loader, so the name must be visible to it; any
            // failure is logged and nothing starts.
            intent.setClass(XLTestAutoEntryActivity.this, Class.forName(clsName));
            startActivity(intent);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    private AUSingleTitleListItem initAUSingleTitleListItem(){
        AUSingleTitleListItem titleItem = new AUSingleTitleListItem(mContext);
        // Shared styling for every row: clickable with an arrow shown.
        titleItem.setClickable(true);
        titleItem.setTop(20);
        titleItem.setArrowImageVisibility(View.VISIBLE);
        return titleItem;
    }

    @Override
    public void onBackPressed() {
        // Only undoes the swap made by a group row's click; otherwise back behaves as usual.
        if(isCaseView){
            groupCaseList.setVisibility(View.VISIBLE);
            autoBtn.setVisibility(View.VISIBLE);
            autoTv.setVisibility( View.VISIBLE);
            childPageList.setVisibility(View.GONE);
            isCaseView = false;
        }else{
            super.onBackPressed();
        }
    }

    public void out( String info){
        // Can be called from any thread; the text is applied on the main thread by the handler,
        // which ignores what.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = info;
        handler.sendMessage( msg);
    }
    private void jump(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
