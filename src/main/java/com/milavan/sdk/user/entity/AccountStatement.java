package com.milavan.sdk.user.entity;

import com.alibaba.fastjson.annotation.JSONField;

/** One line of the courier's wallet statement: a settlement (income) or a withdrawal. */
public class AccountStatement {

    /** "settlement" or "withdraw". */
    @JSONField(name = "type")
    public String type;

    @JSONField(name = "title")
    public String title;

    /** The amount as the server formats it, e.g. "+12.50" or "-100.00". */
    @JSONField(name = "amount")
    public String amount;

    @JSONField(name = "status_desc")
    public String statusDesc;

    @JSONField(name = "gmt_create")
    public String time;
}
