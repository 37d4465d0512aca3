/*
 * Posts a test report as JSON to a fixed endpoint and gathers device, user, client and bundle
 * version details that a caller can put into such a report. postReport builds the body through
 * JsonUtil and sends it on one shared AndroidHttpClient, created on first use from the application
 * context and reused by later calls. The other methods read values from platform or framework
 * singletons at call time and keep no state of their own.
 */
package com.alipay.mobile.nebula.framework.utils;

import android.os.Build;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.transport.context.TransportContext;
import com.alipay.mobile.common.transport.http.AndroidHttpClient;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nebula.framework.vo.ReportInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.bundle.tools.BundleHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class AutoReportUtil {

    private static String url = "http://report.example/xltest/insert";
    /**
     * Created lazily by postReport and kept for the life of the process; nothing here closes it.
     */
    private static AndroidHttpClient httpClient;

    public static String postReport(ReportInfo info) {
        if (null == httpClient) {
            httpClient = AndroidHttpClient.newInstance("Android", LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        HttpPost httpPost = new HttpPost(url);
        ByteArrayEntity byteArrayEntity = null;
        try {
            // If UTF-8 encoding fails, the entity stays null and the request is still sent with no
            // body; if serialization fails, JsonUtil yields the text "null", which is posted as
            // the body.
            byteArrayEntity = new ByteArrayEntity(JsonUtil.toJsonString(info).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            H5Log.e("AutoReportUtil", "exception detail", e);
        }
        httpPost.setEntity(byteArrayEntity);
        httpPost.addHeader("Content-Type", "application/json");
        httpPost.addHeader("Accept-Charset", "UTF-8");

        try {
            HttpContext httpContext = new BasicHttpContext();
            TransportContext transportContext = new TransportContext();
            // A fresh TransportContext is attached under the NET_CONTEXT key on each request, so
            // nothing from one post is carried into the next through this context.
            httpContext.setAttribute("NET_CONTEXT", transportContext);
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            // Only status 200 yields a result, the response body decoded as UTF-8; any other
            // status or an IOException ends in null, so callers cannot tell a rejected report from
            // a network failure.
            if (response.getStatusLine() != null && response.getStatusLine().getStatusCode() == 200) {
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            }
            if (response.getEntity() != null) {
                // Draining the entity of a non-200 response releases the connection so the shared
                // client can reuse it.
                response.getEntity().consumeContent();
            }
        } catch (IOException e) {
            H5Log.e("AutoReportUtil", "exception detail", e);
        }
        return null;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static UserInfo getUserInfo() {
        return UserInfoHelper.getInstance().getUserInfo(
                LauncherApplicationAgent.getInstance().getMicroApplicationContext());
    }

    public static String getClientVersion() {
        return AppInfo.getInstance().getmProductVersion();
    }

    /**
     * Each row holds a short label, then the two parts passed to BundleHelper.genBundleName to
     * form the installed bundle's name.
     */
    static String[][] nebulaBundle = {
            {"nebula", "com.alipay.android.phone.wallet", "nebula-build" },
            {"nebulaappcenter", "com.alipay.android.phone.wallet", "nebulaappcenter-build" },
            {"nebulaappproxy", "com.alipay.android.phone.wallet", "nebulaappproxy-build" },
            {"nebulabiz", "com.alipay.android.phone.wallet", "nebulabiz-build" },
            {"nebulaconfig", "com.alipay.android.phone.wallet", "nebulaconfig-build" },
            {"nebulauc", "com.alipay.android.phone.wallet", "nebulauc-build" },
            {"nebulaucsdk", "com.alipay.android.phone.wallet", "nebulaucsdk-build" }
    };

    /**
     * Returns one "label=version" string per row of nebulaBundle in table order, for example
     * "nebula=" followed by that bundle's version.
     */
    public static List<String> getNebulaVersion() {
        List<String> list = new ArrayList<String>();
        try {
            BundleManager bundleManager = ((LauncherApplication)
                    LauncherApplicationAgent.getInstance().getApplicationContext()).getBundleManager();
            // A Throwable from the cast above or from any row ends the loop, but entries already
            // added are still returned, so the list can be shorter than the table or empty.
            for (int i = 0; i < nebulaBundle.length; i++) {
                list.add(nebulaBundle[i][0] +
                        "=" +
                        bundleManager.getBundleByName(BundleHelper.genBundleName(nebulaBundle[i][1], nebulaBundle[i][2]))
                        .getVersion());
            }
        } catch (Throwable e) {
            // 如果出异常，直接结束掉
            H5Log.e("AutoReportUtil", "查找bundle版本号异常 " + e.getMessage());
        }
        return list;
    }
}
