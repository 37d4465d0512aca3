/*
 * Reflection helpers for calling a method by class and method name, dumping an object's fields
 * into a fastjson object, and loading enum constants by class name. Failures are printed and
 * reported as null, or as a skipped field, rather than thrown.
 */
package test.tinyapp.alipay.com.testlib.util;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class ReflectUtil {

    private ReflectUtil() {
    }

    /** 动态调用方法 */
    public static Object invokeMethod(Object object, String cls, String method, Class<?>[] paramsType, Object[] params) {
        try {
            Method m = Class.forName(cls).getDeclaredMethod(method, paramsType);
            m.setAccessible(true);
            return m.invoke(object, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 对象转Json */
    public static <T> JSONObject toJson(T data) {
        JSONObject json = new JSONObject();
        // Uses only fields declared on the runtime class itself, so superclass fields are left
        // out, while static fields are included; null data throws here.
        Field[] fields = data.getClass().getDeclaredFields();
        if (fields.length <= 0) {
            return json;
        }
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                // Each field becomes a key with its raw value; a field that cannot be read is
                // skipped and the loop continues.
                json.put(field.getName(), field.get(data));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /** 获取枚举 */
    public static Enum[] getEnumConstants(String className) {
        try {
            @SuppressWarnings("unchecked")
            Class<Enum> enumClass = (Class<Enum>) Class.forName(className);
            return enumClass.getEnumConstants();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
