/*
 * Exposes device and app performance probes to hybrid pages under the "performance" domain. Each
 * method calls one helper (APM, CpuUsageMonitor, FileUtils, NetworkUtils or Locus) and answers the
 * page with _success. The CPU, ping, DNS, used space, free space and cleaning calls start a fresh
 * Thread per call, so their _success comes from that background thread after the method has
 * returned. The other methods answer on the calling thread before returning. No state is kept
 * between calls.
 */
package com.weldaro.rider.hx;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.locus.Locus;
import com.weldaro.phone.android.mobilesdk.common_model.PingNetResult;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;

import java.net.InetAddress;
import java.text.DecimalFormat;
import java.util.List;

@HeDomain(name = "performance")
public class HxPerformanceApi extends CustomApi{

    @HeMethod
    public void getCpusage(final IHybridContext context) {
        // Sampling runs off the caller's thread, one new Thread per call. Overlapping calls
        // therefore sample concurrently, and each answers the context it captured.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The package name is passed literally, and the returned string goes to the page
                // unchanged as "value".
                String cpuUsage = CpuUsageMonitor.getCurrentCpuUsage("com.weldaro.rider");
                Log.v("CpuUsageMonitor", "cpu : " + cpuUsage);
                JSONObject result = new JSONObject();
                result.put("value",cpuUsage);
                _success(context,result);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();

    }

    @HeMethod
    public void getMemoryUsage(final IHybridContext context){
        // Runs on the calling thread and passes the APM string through as "value" without parsing
        // it.
        String usage = APM.getMemoryUsage(context.getContext());
        JSONObject result = new JSONObject();
        result.put("value",usage);
        _success(context,result);
    }

    @HeMethod
    public void ping(final IHybridContext context){
        JsonUtil util = new JsonUtil(_getParams(context));
        // hostName is null when the page omits it, and that value is passed to NetworkUtils.ping
        // as is.
        final String hostName = util.getParamString("hostName",null);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PingNetResult result = NetworkUtils.ping(hostName);
                // The PingNetResult fields are copied one to one into the keys msg, time, hostName
                // and code.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("msg",result.msg);
                jsonObject.put("time",result.time);
                jsonObject.put("hostName",result.hostName);
                jsonObject.put("code",result.code);
                _success(context,jsonObject);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @HeMethod
    public void getDns(final IHybridContext context){

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                List<InetAddress> list = APM.getDnsServers(context.getContext());
                JSONArray array = new JSONArray();
                // A null or empty server list yields an empty array, so "list" is present in every
                // answer.
                if(list != null && list.size() != 0){
                    for (InetAddress address : list){
                        JSONObject object = new JSONObject();
                        // InetAddress.getHostName can perform a reverse name lookup; here that
                        // happens on the background thread.
                        object.put("name",address.getHostName());
                        object.put("address",address.getHostAddress());
                        array.add(object);
                    }
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("list",array);
                _success(context,jsonObject);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @HeMethod
    public void getNetWorkInfo(IHybridContext context){
        Context taContext = context.getContext();
        boolean connected = APM.isConnected(taContext);
        // When the device is disconnected, type stays empty and ip stays "", so the answer is
        // isConnected false, ip "" and an empty type.
        StringBuffer strBuffer = new StringBuffer("");
        String ip = "";
        if (connected) {
            // Connection type 1 gives the label WiFi. Type 0 gives the operator name, a space and
            // APM's network type string. Any other value gives the fixed Chinese label for an
            // unknown network.
            int conntyp = APM.getConnectedType(taContext);
            if (conntyp == 1) {
                strBuffer.append("WiFi");
            }  else if (conntyp == 0) {
                strBuffer.append(APM.getNetworkOperatorName(taContext) + " " +APM.getCurrentNetworkType(taContext));
            }else{
                strBuffer.append("未知网络");
            }
            // The local IP is read only when a connection exists.
            ip = APM.getLocalIPAddress();
        }
        JSONObject result = new JSONObject();
        result.put("isConnected",connected);
        result.put("ip",ip);
        result.put("type",strBuffer);
        _success(context,result);
    }

    @HeMethod
    public void getBattery(IHybridContext context) {
        String battery = APM.getBattery(context.getContext());
        JSONObject result = new JSONObject();
        result.put("value",battery);
        _success(context,result);
    }

    @HeMethod
    public void getUsedSpace(final IHybridContext context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long domainFileSize = FileUtils.getUsedSpace(context.getContext());
                JSONObject result = new JSONObject();
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                // The size is divided by 1,048,576 (1024 squared) and formatted with "#.00". For
                // example, 3,145,728 becomes 3.0 and then "3.00", while 524,288 becomes 0.5 and
                // then ".50", because '#' drops the leading zero.
                double value = domainFileSize / (1024.0 * 1024.0);
                result.put("value",decimalFormat.format(value));

                _success(context,result);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @HeMethod
    public void getFreeSpaceRatio(IHybridContext context){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String freeSpace = FileUtils.getInternalFreeSpace();
                JSONObject result = new JSONObject();
                // A percent sign is appended to whatever string FileUtils returns, so "37" becomes
                // "37%".
                result.put("value",freeSpace + "%");
                _success(context,result);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @HeMethod
    public void cleanSpace(IHybridContext context){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The empty answer is sent only after cleanSpace returns, so it signals only that
                // cleaning has finished.
                FileUtils.cleanSpace(context.getContext());
                JSONObject object = new JSONObject();
                _success(context,object);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @HeMethod
    public void listFile(IHybridContext context){
        // The page always gets an empty object; nothing from listDir is put into the answer.
        FileUtils.listDir(context.getContext());
        JSONObject result = new JSONObject();

        _success(context,result);
    }

    @HeMethod
    public void setTrackInterval(IHybridContext context){
        JsonUtil util = new JsonUtil(_getParams(context));
        // interval defaults to 15 when absent and is forwarded to Locus unchanged.
        int interval = util.getParamInt("interval",15);
        Locus.setTrackInterval(context.getContext(),interval);
        _success(context,new JSONObject());
    }

    @HeMethod
    public void setReportInterval(IHybridContext context){
        JsonUtil util = new JsonUtil(_getParams(context));
        // interval defaults to 180 when absent and is forwarded to Locus unchanged.
        int interval = util.getParamInt("interval",180);
        Locus.setReportInterval(context.getContext(),interval);
        _success(context,new JSONObject());
    }

    @HeMethod
    public void toAppSetting(IHybridContext context){
        // Answers with an empty object right after asking APM to open the settings screen.
        APM.toAppSetting(context.getContext());
        _success(context,new JSONObject());
    }

}
