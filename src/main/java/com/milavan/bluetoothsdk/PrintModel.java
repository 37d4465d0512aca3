/*
 * Holds the mode and the account, branch, signing and task identifiers for a print request. It is
 * Serializable, so it can be passed as one object.
 */
package com.milavan.bluetoothsdk;

import java.io.Serializable;

public class PrintModel implements Serializable {

    public ModeType modeType;
    public String userCpcode;
    public String branchCode;
    public String userId;
    public String sellerID;
    public String sign;
    public String mailNoGotType;
    public String mailCpcode;
    public String taskId;

}
