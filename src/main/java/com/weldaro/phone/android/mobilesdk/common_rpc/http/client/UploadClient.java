/*
 * Sends form fields and files to a URL as one multipart/form-data POST through the shared OkHttp
 * client and returns the response body. The fields are first URL-encoded into the query string,
 * then the headers are set, then the body is streamed: a text part for each field, a part for each
 * file and a closing boundary. Reading the response code sends the request. Only a 200 body is
 * returned, with its lines joined.
 */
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
     * fields holds form fields, sent both in the query string and as text parts, and must be
     * non-null. files holds files keyed by file name and may be null. baseUrl is the base URL.
     * Returns the body on 200, otherwise an empty string.
     */
    public static String uploadFile(Map<String, String> fields, Map<String, File> files, String baseUrl) throws IOException {
        StringBuffer stringBuffer = new StringBuffer();
        // Random boundary for this request; the Content-Type header and every part delimiter must
        // use this same value.
        String uuid = UUID.randomUUID().toString();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            // The first pair gets "?" and later pairs get "&". For example, {a=1, b=2} gives
            // "?a=1&b=2", and empty fields add nothing.
            if (query.length() > 0) {
                query.append("&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
            } else {
                query.append("?" + URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        StringBuilder logText = new StringBuilder();
        logText.append("urlParams:");
        logText.append(query);
        CNLog.d(logText.toString());
        // The query is appended to baseUrl as it is, so with no fields the URL is baseUrl alone.
        HttpURLConnection connection = new OkUrlFactory(AndroidOkHttpClient.getInstance()).open(new URL(baseUrl + query.toString().trim()));
        // 20000 ms read timeout; no connect timeout is set here.
        connection.setReadTimeout(20000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("Charset", "UTF-8");
        // Headers must be set before getOutputStream, which connects; after that, request
        // properties can no longer be changed.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + uuid);
        StringBuilder fieldParts = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            fieldParts.append("--");
            fieldParts.append(uuid);
            fieldParts.append("\r\n");
            // Field names go into the header unescaped and values are written raw, not URL-encoded
            // as in the query.
            fieldParts.append("Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n");
            fieldParts.append("Content-Type: text/plain; charset=UTF-8\r\n");
            fieldParts.append("Content-Transfer-Encoding: 8bit\r\n");
            fieldParts.append("\r\n");
            fieldParts.append(field.getValue());
            fieldParts.append("\r\n");
        }
        DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
        // getBytes() encodes with the platform default charset.
        dataOutputStream.write(fieldParts.toString().getBytes());
        StringBuilder fileHeader = new StringBuilder();
        if (files != null) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Clears the reused builder so each file gets only its own header.
                fileHeader.setLength(0);
                fileHeader.append("--");
                fileHeader.append(uuid);
                fileHeader.append("\r\n");
                // Every file part uses the form name "file"; the map key becomes the filename the
                // server receives.
                fileHeader.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getKey() + "\"\r\n");
                fileHeader.append("Content-Type: multipart/form-data; charset=UTF-8\r\n");
                fileHeader.append("\r\n");
                dataOutputStream.write(fileHeader.toString().getBytes());
                FileInputStream fileInputStream = new FileInputStream(file.getValue());
                try {
                    byte[] buffer = new byte[1024];
                    // size counts the bytes copied and is only logged.
                    int size = 0;
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        size += read;
                        dataOutputStream.write(buffer, 0, read);
                    }
                    Log.i("size", "" + size);
                } finally {
                    fileInputStream.close();
                }
                // A CRLF ends the file content so that the next delimiter starts on its own line.
                dataOutputStream.write("\r\n".getBytes());
            }
        }
        // The closing "--boundary--" line ends the body; with no fields and no files the body is
        // just this line.
        dataOutputStream.write(("--" + uuid + "--\r\n").getBytes());
        dataOutputStream.flush();
        // getResponseCode finishes the request and reads the status; an I/O error here goes to the
        // caller.
        if (connection.getResponseCode() == 200) {
            InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    // readLine drops line terminators, so a body of "ok" and "yes" on two lines
                    // comes back as "okyes".
                    stringBuffer.append(readLine);
                } else {
                    bufferedReader.close();
                    dataOutputStream.close();
                    connection.disconnect();
                    return stringBuffer.toString();
                }
            }
        } else {
            // getErrorStream can be null, for example when the server sent no error body.
            InputStream errorStream = connection.getErrorStream();
            if (errorStream != null) {
                InputStreamReader errorStreamReader = new InputStreamReader(errorStream);
                BufferedReader errorReader = new BufferedReader(errorStreamReader);
                StringBuilder errorBody = new StringBuilder();
                // The error body is read to its end, but the method still returns an empty string.
                while (true) {
                    String errorLine = errorReader.readLine();
                    if (errorLine == null) {
                        break;
                    }
                    errorBody.append(errorLine);
                }
                TextUtils.isEmpty(errorBody.toString());
            }
            dataOutputStream.close();
            connection.disconnect();
            return stringBuffer.toString();
        }
    }
}
