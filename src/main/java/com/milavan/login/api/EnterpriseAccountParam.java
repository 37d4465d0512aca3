package com.milavan.login.api;

import com.milavan.sdk.top.model.ApiModel;

/**
 * The CP's account as the enterprise login sends it: who the rider is at the CP and the device the
 * login comes from.
 */
public class EnterpriseAccountParam implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String user_agent;
    public String device_id;
    public String company;
    public String cp_code;
    public String name;
    public String login_id;
}
