/*
 * Finds the classes a listener's implementing class supplies for HxRequestListener's two type
 * arguments, so NetworkService can tell fastjson what to parse success and failure bodies into.
 * Index 0 is the success type and index 1 the failure type.
 */
package com.milavan.wireless.networkservice;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class TypeUtil {
    public static <T, P> Class<T> getSucceedType(HxRequestListener<T, P> request) {
        return (Class<T>) getTypeIndex(request, 0);
    }

    public static <T, P> Class<P> getFailureType(HxRequestListener<T, P> request) {
        return (Class<P>) getTypeIndex(request, 1);
    }

    public static <T, P> Class getTypeIndex(HxRequestListener<T, P> request, int index) {
        Class[] clazz = new Class[2];
        // Only interfaces declared directly by the listener's own class are read, so a listener
        // that gets HxRequestListener through a superclass yields null. For new
        // HxRequestListener<Foo, List<Bar>>() {} the array becomes [Foo, List].
        Type[] genericInterfaces = request.getClass().getGenericInterfaces();
        for (Type type : genericInterfaces) {
            if (type instanceof ParameterizedType) {
                final ParameterizedType parameterizedType = (ParameterizedType) type;

                if (parameterizedType.getRawType() == HxRequestListener.class) {
                    Type[] generic = parameterizedType.getActualTypeArguments();
                    for (int i = 0; i < generic.length; i++) {
                        // A type argument that is not a plain class, such as List<Foo>, gives its
                        // raw class; a type variable or other type gives null.
                        if (generic[i] instanceof Class) {
                            clazz[i] = (Class) generic[i];
                        } else if (generic[i] instanceof ParameterizedType) {
                            clazz[i] = (Class) ((ParameterizedType) generic[i]).getRawType();
                        }
                    }
                }
            }
        }

        // An index of 2 or more returns null rather than reading past the two slots.
        if (index < 2) {
            return clazz[index];
        }
        return null;
    }

    /**
     * Demo entry point: the anonymous listener should print MtopRequestParams for the success type
     * and JSONObject for the failure type.
     */
    public static void main(String[] args) {
        HxRequestListener<MtopRequestParams, JSONObject> o = new HxRequestListener<MtopRequestParams, JSONObject>() {
            @Override
            public void onFailure(String ret, String mag, Map<String, List<String>> headers, JSONObject body) {

            }

            @Override
            public void onSuccess(MtopRequestParams body, Map<String, List<String>> headers) {

            }
        };
        System.out.println("magic getSucceedType : " + getSucceedType(o).getSimpleName());
        System.out.println("magic getFailureType : " + getFailureType(o).getSimpleName());
    }
}
