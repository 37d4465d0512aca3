package com.milavan.wireless.toast.config;

/**
 * A toast made by an IToastStrategy.
 */
public interface IToast {
}
