/*
 * Turns a Weex bundle path into a page name by cutting off the query, the last &-suffix and the
 * .js extension; main prints the result for a sample path.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.utils;

import android.text.TextUtils;

public class WeexPageNameUtil {

    public static void main(String[] args){
        String url = "stationmaster/collect_biz/danniao/danniao-order-list.js&random=1642076150402";
        String name = getWeexPageName(url);
        System.out.println(name);
    }

    public static String getWeexPageName(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        try{
            String result = url;
            if (result.contains("?")) {
                result = result.split("\\?")[0];
            }

            // Only the text after the last & is cut, but the .js step below then cuts at the last
            // .js, so p.js&a=1&b=2 still gives p.
            if (result.contains("&")) {
                result = result.substring(0, result.lastIndexOf("&"));
            }
            if(result.contains(".js")) {  //去掉.js的结尾
                result = result.substring(0,result.lastIndexOf(".js"));
            }
            return result;
        }catch(Exception e){

        }
        return url;
    }

}
