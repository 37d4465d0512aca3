/*
 * A flat set of notify switches and ids kept in one serializable record; most switches are int and
 * read 0 when unset.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ReceiveNotifyModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int receiveOrderNotify;
    public int receiveKickImeiNotify;
    public int receiveLostConnectionNotify;
    public int receiveVerifyNotify;
    public int receiveRiderTypeChangeNotify;
    public int receiveCancelOrderNotify;
    public int receiveLimitedNumberChanged;
    /**
     * The one boxed Integer: it can be null, unboxing it into an int then throws
     * NullPointerException, and == between two Integers compares references.
     */
    public Integer receiveForbiddenNotify;
    /**
     * receiveOrderIds and receiveSopIds each hold their ids in a single string.
     */
    public String receiveOrderIds;
    public int receiveBannerNotify;
    public int receiveRecommendOrderNotify;
    public int receiveDialogNotify;
    public int receiveResident;
    public int receiveHemaDispatch;
    public int receiveHemaChecked;
    public int receiveModifyPhoneNotify;
    public String receiveSopIds;
    public int receiveWeather;
    public int receiveNewChannelOpenNotify;
    public int receiveLevelChangeNotify;
    public int riderBgCheckFail;
    public int riderApplyRegularSuccess;
    public int riderApplyRegularFail;
    public int riderApplyRegularIng;
    public int receiveSonRiderVerifiedNotify;
}
