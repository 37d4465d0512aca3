/*
 * Null-tolerant string helpers: emptiness and blankness checks, membership and substring tests,
 * joining, truncating with an ellipsis, stripping a "^^^" marker and comparing dotted version
 * strings. Most methods accept null and return a fixed default rather than throwing; join,
 * appendDot and versionBiggerThan can throw, as noted on them.
 */
package com.milavan.weex.sdk.utils;

import java.util.Collection;
import java.util.Iterator;

public class StringUtil {
    /**
     * 站点代码请求接口结果数据中带有^^^符号,返回前需要去除
     */
    public static final String THREE_ARRAW = "^^^";

    /**
     * 替换站点代码返回的信息
     */
    public static String replaceStationAddress(String s){
        if(isEmpty(s)){
            return s;
        }else{
            // Removes every occurrence, e.g. "A^^^B^^^" becomes "AB".
            return s.replace(THREE_ARRAW,"" );
        }
    }

    /**
     * Maps null to "" and returns any other value unchanged.
     */
    public static String safeSetString(String s ){
        if(s==null){
            s="";
        }
        return s;
    }

    /**
     * 判断一个字符串是否在数组中
     * @param strArr 字符串数组
     * @param targetValue 待检测字符串
     */
    public static boolean contains(String[] strArr, String targetValue) {
        if (strArr == null || targetValue == null) {
            return false;
        } else {
            String[] array = strArr;
            int length = strArr.length;

            for (int i = 0; i < length; ++i) {
                String s = array[i];
                // equals is called on targetValue, which is known to be non-null, so the array may
                // hold null elements without failing.
                if (targetValue.equals(s)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 判断指定字符串是否匹配指定字串
     *
     * @param str
     *            指定字符串
     * @param sub
     *            指定键值字串
     */
    public static boolean contains(String str, String sub) {
        if (str != null && sub != null) {
            return str.indexOf(sub) >= 0;
        }

        return false;
    }

    /**
     * 判断字符串str是否为空字符串或者长度为0
     * null 或者  "" 会返回true
     * @param str 待检测的字符串
     */
    public static boolean isEmpty(String str){
        if(str == null || "".equals(str)){
            return true;
        }
        return false;

    }

    /**
     * 空实现,不做任何处理
     */
    public static void replaceWithStar(String str,int startIndex,int starLen){
        if(!isEmpty(str)) {

        }
    }

    public static String appendDot(String str, int len) {
        // len must be at least 1 whenever str is at least len long, because substring(0, len - 1)
        // is taken. For example, ("abcdef", 4) gives "abc...", and a string shorter than len comes
        // back as is.
        if (str != null && str.length() >=len) {
            String _tmp=str.substring(0, len - 1);
            _tmp+="...";
            return _tmp;
        }
        return str;
    }

    /**
     * 字符串拼接的方法
     * @param collection
     * @param separator
     */
    public static String join(Collection collection, String separator) {
        // The collection and its elements must be non-null, since iterator() and toString() are
        // called on them. For example, [1, 2, 3] with ", " gives "1, 2, 3", and an empty
        // collection gives "".
        boolean first = true;
        StringBuffer buffer = new StringBuffer();
        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            Object e = iterator.next();
            if(!first) {
                buffer.append(separator);
            }

            buffer.append(e.toString());
            first = false;
        }

        return buffer.toString();
    }



    /**
     * Returns true if the string is null, has zero length or contains only whitespace.
     *
     * @param string a string reference to check
     * @return true if the string is null, has zero length or contains only whitespace
     */
    public static boolean isBlank(String string) {
        if (string != null) {
            int length = string.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    if (false == Character.isWhitespace(string.charAt(i))) {
                        return false;
                    }
                }
                // only whitespace found
                return true;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String string) {
        return !isBlank(string);
    }

    /**
     * @param a
     * @param b
     * @return a版本是否高于b
     */
    public static boolean versionBiggerThan(String a,String b){
        // Returns whether a is a higher version than b; a blank a is never higher, and a non-blank
        // a always beats a blank b.
        boolean result = false;;
        if(isBlank(a)){
            result = false;
        } else if(isBlank(b)){
            result = true;
        }
        else{
            // arrayA holds the parts of b and arrayB the parts of a, so valueA is read from a and
            // valueB from b.
            String[] arrayA = b.split("\\.");
            String[] arrayB = a.split("\\.");

            int minLength = Math.min(arrayB.length,arrayA.length);
            // Segments are compared as integers from left to right and the first difference
            // decides, e.g. "1.10" against "1.9" is true. A non-numeric segment makes parseInt
            // throw NumberFormatException.
            for(int i = 0 ; i < minLength ; i++){
                int valueA= Integer.parseInt(arrayB[i]);
                int valueB= Integer.parseInt(arrayA[i]);
                if(valueA > valueB){
                    return true;
                }
                else if(valueA < valueB){
                    return false;
                }
            }
            // When all shared segments are equal, a wins only if it has more segments, so "1.2.0"
            // beats "1.2" but "1.2" against "1.2.0" is false.
            if(arrayB.length > arrayA.length){
                result = true;
            }
        }
        return result;
    }
}
