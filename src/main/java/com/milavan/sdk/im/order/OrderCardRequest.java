/*
 * Holds the query parameters for an order card: cp_code, mail_no and receive_phone. Each is set
 * through its setter, since no constructor takes them. OrderCardResponse is the result type.
 */
package com.milavan.sdk.im.order;

import com.milavan.sdk.user.api.ApiBaseParam;

public class OrderCardRequest extends ApiBaseParam<OrderCardResponse>{
    private String cp_code;
    private String mail_no;
    private String receive_phone;


    public String getCp_code() {
        return cp_code;
    }

    public void setCp_code(String cp_code) {
        this.cp_code = cp_code;
    }

    public String getMail_no() {
        return mail_no;
    }

    public void setMail_no(String mail_no) {
        this.mail_no = mail_no;
    }

    public String getReceive_phone() {
        return receive_phone;
    }

    public void setReceive_phone(String receive_phone) {
        this.receive_phone = receive_phone;
    }

    @Override
    public String methodName() {
        return "milavan.yima.dispatch.ordercard";
    }
}
