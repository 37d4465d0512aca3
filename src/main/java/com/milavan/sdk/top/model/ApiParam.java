package com.milavan.sdk.top.model;

import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;
import com.milavan.sdk.top.ITopSign;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;
import java.util.TreeMap;

/**
 * A gateway (TOP) API call: the subclass names the API method, and its fields (by their @HttpParam
 * names) are the API's parameters. T is the type of the answer's data.
 */
public abstract class ApiParam<T> {

    public static final String SIGN = "sign";

    private Map<String, String> extraMap;

    public abstract String methodName();

    /** Parameters sent besides the model's fields (e.g. ones a page hands over as a map). */
    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap;
    }

    protected ModelQueryBuilder createQueryBuilder() {
        return new JsonQueryBuilder();
    }

    /** Whether the fields may travel on the URL (a GET); false sends them in a POST's body. */
    public boolean isFieldsAttachToUrl() {
        return true;
    }

    /** The body of the fields, for a subclass that builds its own; null leaves it to the engine. */
    protected HttpBody createHttpBody() {
        return null;
    }

    /** Whether the engine logs this call's parameters and answer. */
    public boolean printDetail() {
        return false;
    }

    /**
     * The request's parameters: the system ones (method, timestamp, format, version) and the
     * model's fields, signed by sign when one is given.
     */
    public TreeMap<String, String> buildParams(String method, ITopSign sign) throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        Map<String, String> fields = createQueryBuilder().buildPrimaryMap(this);
        params.putAll(fields);
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        params.put("method", method);
        params.put("format", "json");
        params.put("v", "2.0");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if (sign != null) {
            String value = sign.sign(params);
            if (value != null) {
                params.put(SIGN, value);
            }
        }
        return params;
    }

    /** The answer's data type T as this class binds it, or Object when it is left open. */
    public Type dataType() {
        Class<?> c = getClass();
        Type bound = null;
        while (c != null && c != Object.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() instanceof Class
                    && ApiParam.class.isAssignableFrom((Class<?>) ((ParameterizedType) sup).getRawType())) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    bound = arg;
                    break;
                }
            }
            c = c.getSuperclass();
        }
        return bound != null ? bound : Object.class;
    }
}
