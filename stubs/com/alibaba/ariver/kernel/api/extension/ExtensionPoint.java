// Stand-in for the mini-app container (Ariver)'s ExtensionPoint (com.alibaba.ariver.kernel.api.extension): builds a caller for an extension point on a node; the stand-in holds no registered extensions, so the caller it creates runs none and answers each call with the default value.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.node.Node;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ExtensionPoint<T extends Extension> {
    private final Class<T> type;
    private Node node;

    private ExtensionPoint(Class<T> type) {
        this.type = type;
    }

    public static <T extends Extension> ExtensionPoint<T> as(Class<T> type) {
        return new ExtensionPoint<>(type);
    }

    public ExtensionPoint<T> node(Node node) {
        this.node = node;
        return this;
    }

    public T create() {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return "toString".equals(method.getName()) ? "ExtensionPoint(" + type.getName() + ")"
                            : "equals".equals(method.getName()) ? proxy == args[0] : System.identityHashCode(proxy);
                }
                Class<?> r = method.getReturnType();
                if (r == boolean.class) return false;
                if (r == char.class) return '\0';
                if (r == long.class) return 0L;
                if (r == float.class) return 0f;
                if (r == double.class) return 0d;
                if (r == short.class) return (short) 0;
                if (r == byte.class) return (byte) 0;
                if (r == int.class) return 0;
                return null;
            }
        }));
    }
}
