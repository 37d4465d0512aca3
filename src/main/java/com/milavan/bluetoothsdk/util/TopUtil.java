/*
 * Helpers for request signing and transport: uppercase hex encoding, building the key-then-value
 * string that BlackBoxes3RD signs, a UTF-8 POST that returns the response body as one string, and
 * a loose pattern test for dotted method names.
 */
package com.milavan.bluetoothsdk.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopUtil {	
		

    /**
     * Each byte is masked to 0..255 and padded to two digits, then the result is uppercased; 0x0A
     * gives "a", then "0a", then "0A".
     */
    public static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        String tmp = null;
        for (int i = 0; i < b.length; i++) {
        	tmp= (Integer.toHexString(b[i] & 0XFF));
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString().toUpperCase();
    }
	
	/**
	 * Appends into the caller's buffer and returns that same buffer, or null for null params. Keys
	 * come in sorted order, and a null value is appended as "null"; {b=2, a=1} appends "a1b2".
	 */
	public static StringBuffer getBeforeSign(TreeMap<String, String> params, StringBuffer postContent) {
		if (params == null) {
			return null;
		}
		Map<String, String> newParams = new TreeMap<String, String>();
		newParams.putAll(params);
		Set<String> paramNames = newParams.keySet();
		for (String paramName : paramNames) {
			postContent.append(paramName).append(String.valueOf(params.get(paramName)));
		}
		return postContent;
	}

	/**
	 * 以POST方式发送内容并读取响应
	 * @param urlPath
	 * @param postContent
	 * @return
	 */
	public static String getResult(String urlPath, String postContent) {
		String s = null;
		URL url = null;
		HttpURLConnection connection = null;
		try {
			// 建立连接
			url = new URL(urlPath);
			connection = (HttpURLConnection)url.openConnection();
			connection.setDoOutput(true); // 使用 URL 连接进行输出
			connection.setDoInput(true); // 使用 URL 连接进行输入
			connection.setRequestMethod("POST");
			connection.setUseCaches(false); // 忽略缓存
			connection.connect();
			
			// 写入参数
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			out.write(postContent.getBytes("utf-8"));
			out.flush();
			out.close(); // flush and close

			// 读取响应
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			String lines;
			StringBuffer sb = new StringBuffer();
			while (null != (lines = reader.readLine())) {
				lines = new String(lines);
				sb.append(lines);
			}

			reader.close();
			s = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(connection != null) {
				connection.disconnect();
			}
		}
		return s;
	}
    

    /**
     * 判断内容与Top请求的匹配度
     *
     * @param content Top请求
     * @return 是否匹配
     */
    public static boolean isTopRequest(String content) {

        // find() matches anywhere in the text: a letter, then one or more dots, then optional
        // letters. So "item.get" matches, while "abc" and "1.2" do not.
        Pattern pattern = Pattern.compile("[a-zA-Z]\\.+[a-zA-Z]*");
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

}
