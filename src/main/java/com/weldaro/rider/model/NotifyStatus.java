/*
 * Mutable holder for a single public boolean, false until set.
 */
package com.weldaro.rider.model;

public class NotifyStatus {
    public boolean isNotifyPlaying;
}
