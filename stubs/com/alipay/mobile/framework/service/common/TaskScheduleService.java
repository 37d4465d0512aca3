// Stand-in for the mini-app/H5 container framework's TaskScheduleService (com.alipay.mobile.framework.service.common): TODO
package com.alipay.mobile.framework.service.common;

public class TaskScheduleService {
    public static Object ScheduleType;
}
