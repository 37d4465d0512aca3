/*
 * Public-field holder for one reason entry with no logic, so keeping parentId and hasChild
 * consistent is up to whoever fills it.
 */
package com.weldaro.rider.model;

public class OrderAbnormalReason {
    public String  id;
    public String  name;
    public String  tips;        //猜您想到
    public String  desc;        //选中描述
    public String  parentId;    //父节点
    public boolean hasChild;    //是否有子级
    public int     resultId;
    public boolean useable;
}
