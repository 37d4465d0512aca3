package com.milavan.wireless.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches classes that may be missing from the app by name: loads them, calls their static
 * methods and reads their static fields. Every call answers a Result instead of throwing.
 */
public class ReflectionUtil {

    public static class Result {
        private final boolean success;
        private final Object objResult;

        Result(boolean success, Object objResult) {
            this.success = success;
            this.objResult = objResult;
        }

        public boolean isSuccess() {
            return success;
        }

        public Object getObjResult() {
            return objResult;
        }
    }

    private static final Result FAIL = new Result(false, null);

    /** The class of that name; its Result holds the Class. */
    public static Result getClassByName(String className) {
        try {
            return new Result(true, Class.forName(className));
        } catch (Throwable e) {
            return FAIL;
        }
    }

    /** Calls a static method whose parameter types are the classes of the arguments. */
    public static Result exeStaticMethod(String className, String methodName, Object[] args) {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = args[i] == null ? Object.class : args[i].getClass();
        }
        return exeStaticMethod(className, methodName, args, types);
    }

    public static Result exeStaticMethod(String className, String methodName, Object[] args, Class<?>[] types) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types);
            return new Result(true, method.invoke(null, args));
        } catch (Throwable e) {
            return FAIL;
        }
    }

    public static Result getStaticFieldValue(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getField(fieldName);
            return new Result(true, field.get(null));
        } catch (Throwable e) {
            return FAIL;
        }
    }
}
