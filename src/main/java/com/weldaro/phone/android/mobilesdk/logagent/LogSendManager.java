/*
 * Uploads log files as multipart POST requests and keeps the shared counters in Constants in step
 * with each outcome. uploadLogFile first tries a client it builds on first use. If that attempt
 * throws anything other than a JSONException, it calls uploadLogFileViaUrlConnection, which writes
 * the same multipart body by hand over an HttpURLConnection opened through OkUrlFactory. When
 * either path gets a 200 response whose JSON has status 1, it deletes the local file. It then
 * decrements Constants.uploadCount for a queued file, or resets Constants.logCount and
 * lastUploadTime for a direct upload. Failures go to reportUploadError, which uses the exception
 * type and the queue size to decide whether to build a description of the network state.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.DwdHostnameVerifier;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.HttpDns;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.okhttp2.AndroidOkHttpClient;
import com.weldaro.phone.android.mobilesdk.common_util.FileUtils;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.squareup.okhttp.OkUrlFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogSendManager {
    private static final String TAG = "LogSendManager";
    //默认超时时间15秒
    private static int connectTimeout = 15000;
    //日志上传超时时间20秒
    private static int writeTimeout = 20000;
    /**
     * Built on the first uploadLogFile call and reused for every later one; the fallback path
     * opens its connections through AndroidOkHttpClient's instance instead.
     */
    private static OkHttpClient httpClient;

    /**
     * 日志计数，并输出距上次上传的时长
     * @param fromQueue true为日志上传失败时挂起的序列
     */
    public static void logSent(Context context,boolean fromQueue) {
        //日志暂存计数器
        synchronized (Constants.LOCK) {
            // Incremented under Constants.LOCK so concurrent callers don't lose counts; a
            // successful direct upload sets it back to 0.
            Constants.logCount++;
            // Milliseconds since the last successful direct upload or the network receiver's
            // reset; e.g. lastUploadTime 1000 and now 61000 gives 60000.
            long duration = System.currentTimeMillis() - Constants.lastUploadTime;
            Log.d(TAG, "logSwitch:" + Constants.ENABLED + " log count:" + Constants.logCount+" send log duration:"+duration);
            if(!fromQueue){
                int count = Constants.logCount;
            }
        }
    }

    /**
     * Sets the connect and read timeouts to 15 s and the write timeout to 20 s, uses the
     * platform's default trust store with DwdHostnameVerifier, routes every request through
     * GzipRequestInterceptor and resolves names with HttpDns.
     */
    private static void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);

        // If any TLS setup step throws, the exception is swallowed and the client is still built,
        // keeping OkHttp's own TLS defaults.
        try {
            //使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager, because sslSocketFactory needs it as an
            // X509TrustManager alongside the socket factory.
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sc.getSocketFactory();

            builder.hostnameVerifier(new DwdHostnameVerifier());
            builder.sslSocketFactory(sslSocketFactory, trustManager);

        } catch (Exception e) {

        }

        builder.addInterceptor(new GzipRequestInterceptor());
        builder.dns(new HttpDns());

        httpClient = builder.build();

    }

    //文件上传
    public static void uploadLogFile(Context context,String filePath,boolean fromQueue){
        try {
            //判断手机网络状况
            if(NetworkUtils.isNetworkAvailable(context) || Constants.uploadCount > 10){
                String url = LogUtil.getServerUrl(context);
                Request.Builder requestBuilder = new Request.Builder();
                // The part's file name is always /userLog.txt, whatever filePath holds, and the
                // null media type gives the part no Content-Type; the boundary matches the
                // fallback path's.
                RequestBody requestBody = new MultipartBody.Builder("*****").setType(MultipartBody.FORM)
                        .addFormDataPart("file", "/userLog.txt", RequestBody.create(null, new File(filePath))).build();

                Request request = requestBuilder.url(url).
                        addHeader("Charset", "UTF-8").
                        addHeader("Encrypt", "true").
                        post(requestBody).
                        build();

                // Created lazily here, so initHttpClient runs on whichever thread makes the first
                // upload.
                if(httpClient == null){
                    initHttpClient();
                }
                // execute blocks until the response arrives, so this must run off the main thread,
                // as it does on LogUploadService's worker thread.
                Response response = httpClient.newCall(request).execute();

                // A non-200 code or a status other than 1 leaves the file in place and the
                // counters unchanged, with no fallback, since nothing was thrown.
                if (response != null) {
                    if (response.code() == 200) {
                        JSONObject result = JsonUtils.parseJson(response.body().string());
                        if (result.getIntValue("status") == 1) {
                            //本地日志文件删除
                            FileUtils.deleteFile(filePath);

                            // A queued upload shrinks the pending count, which LogUploadService
                            // compares before and after each call to detect success; a direct
                            // upload restarts the log counter and timer instead.
                            if (fromQueue) {
                                Constants.uploadCount--;
                            } else {
                                Constants.logCount = 0;
                                Constants.lastUploadTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();


            //挂起日志不多时，网络连接类错误不报错
            reportUploadError(e,filePath);

            //返回结果不是json格式时不再重传
            if(!(e instanceof JSONException)){
                // The fallback repeats the whole upload once with the same file name; if it fails,
                // it only reports the error and does not retry.
                uploadLogFileViaUrlConnection(context,filePath,"/userLog.txt",fromQueue);
            }

        }
    }


    /**
     * Sends the same multipart request as uploadLogFile but writes the body bytes itself, with 15
     * s connect and read timeouts and no gzip interceptor.
     */
    public static void uploadLogFileViaUrlConnection(Context context,String uploadFilePath,String fileName,boolean fromQueue){

        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        ByteArrayOutputStream baos = null;
        InputStream is = null;

        // Must match the boundary in the Content-Type header below; the part opens with --BOUNDARY
        // and the body closes with --BOUNDARY--.
        String BOUNDARY = "*****";

        try {
            String url = LogUtil.getServerUrl(context);
            URL uploadUrl = new URL(url);
            OkUrlFactory okUrlFactory = new OkUrlFactory(AndroidOkHttpClient.getInstance());

            conn = okUrlFactory.open(uploadUrl);
            conn.setReadTimeout(connectTimeout);
            conn.setConnectTimeout(connectTimeout);
            conn.setDoInput(true);
            // doOutput allows getOutputStream, so the POST can carry a request body.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Encrypt", "true");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);


            // getOutputStream opens the connection, so all request properties must already be set
            // at this point.
            outStream = new DataOutputStream(conn.getOutputStream());
            outStream.writeBytes("--" + BOUNDARY + "\r\n");
            outStream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + "\r\n");
            outStream.writeBytes("\r\n");
            // A missing file throws here, and the catch below reports it.
            FileInputStream fs = new FileInputStream(uploadFilePath);
            byte[] buffer = new byte[1024];
            int length = -1;
            // Copies the file in chunks of up to 1024 bytes; e.g. a 2500-byte file is written as
            // 1024, 1024 and 452.
            while ((length = fs.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
            outStream.writeBytes("\r\n");
            outStream.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            fs.close();
            outStream.flush();
            // getResponseCode sends the request and waits for the status; any other code leaves
            // the file on disk for a later run.
            if(conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                byte[] temp = new byte[1024];
                int len = -1;
                baos =new ByteArrayOutputStream();
                while((len = is.read(temp,0,temp.length))!=-1){
                    baos.write(temp,0,len);
                }
                // The whole body is buffered, then decoded as UTF-8 before parsing.
                JSONObject result = JsonUtils.parseJson(new String(baos.toByteArray(),"UTF-8"));

                // This path also treats a null parse result as a failure and keeps the file.
                if(result != null && result.getIntValue("status") == 1){
                    //本地日志文件删除
                    FileUtils.deleteFile(uploadFilePath);
                    if(fromQueue){
                        Constants.uploadCount--;
                    } else{
                        Constants.logCount = 0;
                        Constants.lastUploadTime = System.currentTimeMillis();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // There is no further fallback from here, and the file stays on disk.
            reportUploadError(e,uploadFilePath);
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (is != null) {
                    is.close();
                }
                if (baos != null) {
                    baos.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uses the exception type and Constants.uploadCount to decide whether to build an error
     * description for the failed file.
     */
    private static void reportUploadError(Exception e, String uploadFilePath) {
        boolean reportToCrash = true;
        // Connection failures (unknown host, refused or reset connection, timeout, TLS errors) are
        // skipped while three or fewer files are queued; e.g. a SocketTimeoutException with
        // uploadCount 2 builds nothing, while with uploadCount 5 it builds the description.
        if(e instanceof UnknownHostException || e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof SocketException||e instanceof SSLException || e instanceof SSLProtocolException){
            if(Constants.uploadCount <= 3){
                reportToCrash = false;
            }
        }

        if(reportToCrash){
            // Takes the application singleton instead of a caller's context, so both upload paths
            // can call this with just the exception and path.
            DwdApplication context = DwdApplication.getInstance();
            String provider = NetworkUtils.getOperatorName(context);
            String network = NetworkUtils.getNetworkType(context);
            boolean isNetworkAvaliable = NetworkUtils.isNetworkAvailable(context);
            // Joins the file path with the carrier name, the network type and whether a network is
            // available.
            StringBuilder sb = new StringBuilder(uploadFilePath);
            sb.append(" upload error!")
                    .append(">>>运营商：").append(provider)
                    .append(">>>网络：").append(network)
                    .append(">>>网络状态：").append(isNetworkAvaliable?"available":"disabled");
        }
    }
}
