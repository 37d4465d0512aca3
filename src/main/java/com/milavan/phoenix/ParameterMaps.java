/*
 * Splits a Uri's raw, still percent-encoded query into a name-to-value map, cutting each pair at
 * its first "=", so "a=b=c" gives a mapped to "b=c".
 */
package com.milavan.phoenix;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ParameterMaps {

    @NonNull
    public static Map<String, String> encodedQueryParameters(@NonNull Uri uri) {
        HashMap<String, String> queryParameters = new HashMap<>();
        String query = uri.getEncodedQuery();
        if (query != null) {
            String[] array = query.split("&");
            for (String param : array) {
                int index = param.indexOf("=");
                if (index != -1) {
                    // A repeated name overwrites the earlier value. Pairs without "=" are only
                    // logged and then dropped.
                    queryParameters.put(param.substring(0, index), param.substring(index + 1));
                } else {
                    Log.w("ParametersParseError", "query: " + query);
                }
            }
        }
        return queryParameters;
    }
}
