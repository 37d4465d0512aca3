// Stand-in for lite-http's UrlEncodedFormBody (com.litesuits.http.request.content): name=value pairs, URL-encoded; a stand-in.
package com.litesuits.http.request.content;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlEncodedFormBody extends HttpBody {
    private final String content;

    public UrlEncodedFormBody(Map<String, String> params) {
        contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        content = sb.toString();
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] getBytes() {
        try {
            return content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
