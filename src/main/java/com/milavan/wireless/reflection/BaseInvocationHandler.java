package com.milavan.wireless.reflection;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Implements an interface known only by name (a listener of a library reached by reflection): the
 * proxy object hands each call to the public method of this handler's subclass with the same name
 * and number of parameters. An argument whose class the subclass maps to a local class
 * (convertToLocalClass) is copied into that class field by field.
 */
public class BaseInvocationHandler implements InvocationHandler {

    private final Class<?> proxyClass;
    private final Object proxyObject;

    public BaseInvocationHandler(String interfaceName) {
        Class<?> type = null;
        Object proxy = null;
        try {
            type = Class.forName(interfaceName);
            proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        } catch (Throwable e) {
            type = null;
        }
        proxyClass = type;
        proxyObject = proxy;
    }

    public Class<?> getProxyClass() {
        return proxyClass;
    }

    public Object getProxyObject() {
        return proxyObject;
    }

    /** The local class that stands for a class of the library; by default the class itself. */
    protected Class<?> convertToLocalClass(Class<?> remoteClass) {
        return remoteClass;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        int count = args == null ? 0 : args.length;
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName())) {
                return proxy == args[0];
            }
            if ("hashCode".equals(method.getName())) {
                return System.identityHashCode(proxy);
            }
            return getClass().getName() + "@" + proxyClass;
        }
        for (Method target : getClass().getMethods()) {
            if (target.getName().equals(method.getName()) && target.getParameterTypes().length == count
                    && target.getDeclaringClass() != Object.class) {
                Class<?>[] types = target.getParameterTypes();
                Object[] local = new Object[count];
                for (int i = 0; i < count; i++) {
                    local[i] = toLocal(args[i], types[i]);
                }
                target.setAccessible(true);
                try {
                    return target.invoke(this, local);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        return defaultValue(method.getReturnType());
    }

    private Object toLocal(Object arg, Class<?> type) {
        if (arg == null || type.isInstance(arg) || type.isPrimitive()) {
            return arg;
        }
        Class<?> local = convertToLocalClass(arg.getClass());
        return local != null && type.isAssignableFrom(local) ? JSON.parseObject(JSON.toJSONString(arg), local) : null;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == void.class || !type.isPrimitive()) {
            return null;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class || type == double.class) {
            return type == float.class ? (Object) 0f : (Object) 0d;
        }
        if (type == char.class) {
            return '\0';
        }
        return type == byte.class ? (Object) (byte) 0 : type == short.class ? (Object) (short) 0 : (Object) 0;
    }
}
