package com.milavan.wireless.dpsdk.framework.user;

/**
 * What to run when a logout ends: one of the two tasks runs (a null task is skipped).
 */
public class LogoutExtra {
    public Runnable mLogoutSuccessTask;
    public Runnable mLogoutFailureTask;
}
