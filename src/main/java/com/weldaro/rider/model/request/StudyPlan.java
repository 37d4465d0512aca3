/*
 * Three public String fields with no logic; each is null until assigned.
 */
package com.weldaro.rider.model.request;

public class StudyPlan {

    public String notify;

    public String notifyUrl;

    public String jumpUrl;
}
