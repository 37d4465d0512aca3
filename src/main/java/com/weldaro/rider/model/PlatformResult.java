/*
 * Response with a list of PlatformItem entries and a request time held as a long.
 */
package com.weldaro.rider.model;

import java.util.List;

public class PlatformResult {

    public List<PlatformItem> types;// 平台列表
    public long requestTime; // 任务提货码请求时间
}
