package com.weldaro.rider.model;

public class PositiveRes {
    public int jobType;// 转正型
    public String title; // 标题
    public int transportType; //业务类型
    /**
     * result is numeric, while cpCode is text and msg describes that code.
     */
    public int result; //结果
    public String cpCode; // code
    public String msg; // code描述
}
