/*
 * Request parameters for submitting a mail number and carrier code for an order, sent as order_id,
 * mail_no and cp_code and typed to return an OrderDetail.
 */
package com.milavan.sdk.taking.api;

import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class SubmitMailNoParam extends ApiBaseParam<OrderDetail> {

    @HttpParam("order_id")
    private String order_id;

    @HttpParam("mail_no")
    private String mail_no;

    @HttpParam("cp_code")
    private String cp_code;

    /**
     * The courier_session argument is stored in the inherited user_id field rather than in a field
     * of its own.
     */
    public SubmitMailNoParam(String orderId, String courier_session, String mailNo, String cpCode){
        this.user_id = courier_session;
        this.order_id = orderId;
        this.mail_no = mailNo;
        this.cp_code = cpCode;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.submitmailnowithcpcode";
    }

    @Override
    public String toString() {
        return "InvalidateCancelParam{" +
                "order_id='" + order_id + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
