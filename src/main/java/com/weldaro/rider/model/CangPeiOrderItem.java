package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class CangPeiOrderItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int totalOrderCount;
    public String orderSource;
    public String groupId;
    public String waybillNo;
    public List<?> orderIds;
    public int groupType;
    public int partIntercept;
    public int expressType;
    public int signReturnControl;
    public List<OrderConsumerAttributes> orderConsumerAttributesDTO;
    public SmartCallRecord smartCallRecord;
    public CommunicationBean communicationDTO;
    public AliQinRecord aliqinRecord;
    public String toAddress;
    public String toName;
    public List<String> waybillNoList;
    public String orderId;
    public String phone;
    public int orderCount;
    public boolean aoiId;
    public String aoiName;
    public int payAmount;
    public List<?> mobile;
    public List<ThirdWayTagShowApp> tagsForApps;
    public List<CangPeiLabelInfo> labelsV1;
    public float estimatedAward;
    public int coldChain;
    public String scanTm;
    public String mhs;
    public String signSendMsg;
    public List<CangPeiLabelInfo> labels;
    public String signToast;
    public String coldChainMsg;
    public String platformShopId;
    public String gdDriverMobile;
    public int isValidCall;
    public String deliveryLocation;
    public String deliverySpecialRemark;
    public int isOwner;
    public String interceptFlag;
    public String abnormalSopFlow;
    public long orderTimeL;
    public long orderTimeR;
    public long orderTime;
    public int orderTimeType;
    public String abnormalTypeDesc;
    public String collectPointName;
    public String offlineErrorMsg;
    public int graySureSign;
    public String retrieve;
    public String cannotRetrieve;
    public int agentNotifyType;
    public String signDesc;
    public String finishTime;
    public int forceTop;
    public int urgePhoneCallTime;
    public int urgePromiseTime;
    public String houseNo;
    public int interceptForApp;
    public int rejectNotify;
    public long asTime;
    public int arriveTime;
    public int avpe;
    public String gdDriverName;
    public String gdVehicleNo;
    public String gdHandoverCode;
    public int gdHandoverTime;
    public int verifyStatusForGuoBuImage;
    public int appointOrder;
    public int intercept;
    public int repeatOrder;
    public int urgeType;
    public String toLat;
    public String toLng;
    private long inspectionTime;
    private String id;
    private boolean invalid;
    private boolean setTop;
    private boolean outline;

    public long getInspectionTime() {
        return inspectionTime;
    }

    public String getId() {
        return id;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isSetTop() {
        return setTop;
    }

    public boolean isOutline() {
        return outline;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }
}
