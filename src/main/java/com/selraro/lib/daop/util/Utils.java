package com.selraro.lib.daop.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;

/**
 * Names of the method a join point stands for.
 */
public class Utils {

    public static String getMethodName(JoinPoint joinPoint) {
        Signature signature = joinPoint == null ? null : joinPoint.getSignature();
        return signature == null ? null : signature.getName();
    }

    /** "Type.method" of the join point. */
    public static String getMethodDescribeInfo(JoinPoint joinPoint) {
        Signature signature = joinPoint == null ? null : joinPoint.getSignature();
        if (signature == null) {
            return "";
        }
        return signature.getDeclaringTypeName() + "." + signature.getName();
    }
}
