/*
 * Single-method sink that receives one diagnostic record as a raw Map.
 */
package com.milavan.wireless.divine;

import java.util.Map;

/**
 * 诊断数据上报服务：插件整理好的一条日志记录交给它落地
 */
public interface DiagnoseService {

    void upload(Map data);
}
