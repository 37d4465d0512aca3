package com.milavan.wireless.dpsdk.framework.user;

/**
 * What to run when a login ends: one of the two tasks runs (a null task is skipped).
 */
public class LoginExtra {
    public Runnable mLoginSuccessTask;
    public Runnable mLoginFailureTask;
}
