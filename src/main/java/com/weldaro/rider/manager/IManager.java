/*
 * Declares the single onDetach callback, which IdentityManager implements to drop its executors
 * and callbacks.
 */
package com.weldaro.rider.manager;

public interface IManager {
    void onDetach();
}
