package com.weldaro.phone.android.mobilesdk.common_rpc.http.client;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.okhttp2.AndroidOkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public class UploadClient {
    private static final int TIME_OUT = 20000;
    private static final String TAG = UploadClient.class.getSimpleName();

    /**
     * map holds form fields, sent both in the query string and as text parts, and must be
     * non-null. map2 holds files keyed by file name and may be null. str is the base URL. Returns
     * the body on 200, otherwise an empty string.
     */
    public static String uploadFile(Map<String, String> map, Map<String, File> map2, String str) throws IOException {
        StringBuffer stringBuffer = new StringBuffer();
        // A random UUID serves as the multipart boundary, so it is unlikely to occur inside any
        // field or file.
        String uuid = UUID.randomUUID().toString();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The first pair gets "?" and later pairs get "&". For example, {a=1, b=2} gives
            // "?a=1&b=2", and an empty map adds nothing.
            if (sb.length() > 0) {
                sb.append("&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
            } else {
                sb.append("?" + URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("urlParams:");
        sb2.append(sb);
        CNLog.d(sb2.toString());
        HttpURLConnection connection = new OkUrlFactory(AndroidOkHttpClient.getInstance()).open(new URL(str + sb.toString().trim()));
        // Only the read timeout is set here, at 20 s.
        connection.setReadTimeout(20000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + uuid);
        StringBuilder sb3 = new StringBuilder();
        for (Map.Entry<String, String> entry2 : map.entrySet()) {
            sb3.append("--");
            sb3.append(uuid);
            sb3.append("\r\n");
            sb3.append("Content-Disposition: form-data; name=\"" + entry2.getKey() + "\"\r\n");
            sb3.append("Content-Type: text/plain; charset=UTF-8\r\n");
            sb3.append("Content-Transfer-Encoding: 8bit\r\n");
            sb3.append("\r\n");
            sb3.append(entry2.getValue());
            sb3.append("\r\n");
        }
        DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
        // getBytes() uses the default charset, which is UTF-8 on Android, matching the declared
        // charset.
        dataOutputStream.write(sb3.toString().getBytes());
        StringBuilder sb4 = new StringBuilder();
        if (map2 != null) {
            // Every file goes out as a part named "file", with the map key as its filename.
            for (Map.Entry<String, File> entry3 : map2.entrySet()) {
                sb4.setLength(0);
                sb4.append("--");
                sb4.append(uuid);
                sb4.append("\r\n");
                sb4.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + entry3.getKey() + "\"\r\n");
                sb4.append("Content-Type: multipart/form-data; charset=UTF-8\r\n");
                sb4.append("\r\n");
                dataOutputStream.write(sb4.toString().getBytes());
                FileInputStream fileInputStream = new FileInputStream(entry3.getValue());
                try {
                    byte[] bArr = new byte[1024];
                    int i = 0;
                    while (true) {
                        int read = fileInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        i += read;
                        dataOutputStream.write(bArr, 0, read);
                    }
                    Log.i("size", "" + i);
                } finally {
                    fileInputStream.close();
                }
                // The CRLF ends this part's data before the next boundary.
                dataOutputStream.write("\r\n".getBytes());
            }
        }
        // The closing delimiter is the boundary with a trailing "--". Without it, the server
        // cannot tell the body is complete.
        dataOutputStream.write(("--" + uuid + "--\r\n").getBytes());
        dataOutputStream.flush();
        // Reading the response code completes the request. The body has to be fully written before
        // this point.
        if (connection.getResponseCode() == 200) {
            InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    stringBuffer.append(readLine);
                } else {
                    bufferedReader.close();
                    dataOutputStream.close();
                    connection.disconnect();
                    return stringBuffer.toString();
                }
            }
        } else {
            // On other codes the error body is read but not returned, so callers receive an empty
            // string.
            InputStream errorStream = connection.getErrorStream();
            if (errorStream != null) {
                InputStreamReader inputStreamReader2 = new InputStreamReader(errorStream);
                BufferedReader bufferedReader2 = new BufferedReader(inputStreamReader2);
                StringBuilder sb5 = new StringBuilder();
                while (true) {
                    String readLine2 = bufferedReader2.readLine();
                    if (readLine2 == null) {
                        break;
                    }
                    sb5.append(readLine2);
                }
                TextUtils.isEmpty(sb5.toString());
            }
            dataOutputStream.close();
            connection.disconnect();
            return stringBuffer.toString();
        }
    }
}
