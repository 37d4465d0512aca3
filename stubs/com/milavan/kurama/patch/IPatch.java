package com.milavan.kurama.patch;

/**
 * Stand-in for the hot-patch engine's patch hook: a patched class asks it whether a method has a
 * fix and runs the fix in its place. The engine that would set such a hook is not rebuilt, so
 * the hooks stay unset.
 */
public interface IPatch {

    boolean isNeedFix(String methodName, Object... args);

    Object execFixedMethod(String methodName, Object target, Object... args);
}
