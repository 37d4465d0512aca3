// Stand-in for lite-http's ModelQueryBuilder (com.litesuits.http.request.query): request parameters from a model's
// fields (@HttpParam names, @NonHttpParam and static fields skipped); a stand-in.
package com.litesuits.http.request.query;

import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.NonHttpParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

public abstract class ModelQueryBuilder {
    public LinkedHashMap<String, String> buildPrimaryMap(Object model) throws IllegalAccessException {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.getAnnotation(NonHttpParam.class) != null) {
                    continue;
                }
                HttpParam p = f.getAnnotation(HttpParam.class);
                String key = p != null ? p.value() : f.getName();
                f.setAccessible(true);
                Object v = f.get(model);
                if (v != null && !map.containsKey(key)) {
                    map.put(key, buildValue(v));
                }
            }
        }
        return map;
    }

    protected abstract String buildValue(Object value);
}
