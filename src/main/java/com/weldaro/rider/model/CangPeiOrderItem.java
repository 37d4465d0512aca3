/*
 * Represents one order card as a foundation IOrder by mapping IOrder's accessors onto server
 * fields. orderId serves getId, taskOrderId and jumpUrl; orderTimeL, orderTimeR and finishTime
 * give the time window and done time; toLat and toLng give the location. Server fields are public.
 * Client-only state, such as fetch time, top and new flags, distance, time data and path-plan
 * indexes, lives in private transient fields kept out of fastjson output and Java serialization.
 * prepare should run before id lookups when the server sends only orderIds.
 */
package com.weldaro.rider.model;

import android.text.TextUtils;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.foundation.bean.TimeData;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CangPeiOrderItem implements IOrder, Serializable {
    private static final long serialVersionUID = 1L;

    public int totalOrderCount;
    public String orderSource;
    public String groupId;
    public String waybillNo;
    public List<String> orderIds;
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
    /**
     * Starts as an empty list, unlike the other list fields, which stay null until assigned.
     */
    public List<String> waybillNoList = new ArrayList<>();
    public String orderId;
    public String phone;
    public int orderCount;
    public String aoiId;
    public String aoiName;
    public float payAmount;
    public String mobile;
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
    public long finishTime;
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
    /**
     * Degrees multiplied by 1e6, as getLocation divides them back.
     */
    public int toLat;
    public int toLng;
    public int status;

    /**
     * Transient fields are skipped by Java serialization, and the annotation keeps fastjson from
     * writing them. A Java-deserialized copy gets plain defaults instead of these initialisers:
     * featchTime and distance become 0, and pathPlanIndexs becomes null.
     */
    @JSONField(serialize = false)
    private transient long featchTime = -1;
    @JSONField(serialize = false)
    private transient long localOperTime = -1;
    @JSONField(serialize = false)
    private transient boolean isNew = false;
    @JSONField(serialize = false)
    private transient boolean isSetTop = false;
    @JSONField(serialize = false)
    private transient boolean isOutline = false;
    @JSONField(serialize = false)
    private transient boolean invalid = false;
    @JSONField(serialize = false)
    private transient int urgentGroupStatus = 0;
    /**
     * Stays -1 until setDistance is called or fillWith copies a value.
     */
    @JSONField(serialize = false)
    private transient double distance = -1;
    @JSONField(serialize = false)
    private transient TimeData timeData = null;
    /**
     * Two slots, both -1 until setPathPlanIndex fills them.
     */
    @JSONField(serialize = false)
    private transient int[] pathPlanIndexs = new int[]{-1, -1};

    @Override
    public long featchTime() {
        return featchTime;
    }

    @Override
    public void setFeatchTime(long fetchTime) {
        this.featchTime = fetchTime;
    }

    @Override
    public String originPhone() {
        return phone;
    }

    @Override
    public String tinyPhone() {
        return mobile;
    }

    @Override
    public String name() {
        return toName;
    }

    @Override
    public int scence() {
        return 2;
    }

    @Override
    public String extraDesc() {
        return abnormalTypeDesc;
    }

    @Override
    public String mailNo() {
        return waybillNo;
    }

    @Override
    public String statusDesc() {
        return signDesc;
    }

    @Override
    public int status() {
        return status;
    }

    @Override
    public String jumpUrl() {
        // Returns the order id itself, the same value as getId and taskOrderId.
        return orderId;
    }

    @Override
    public String mainAddress() {
        return toAddress;
    }

    @Override
    public String source() {
        return orderSource;
    }

    @Override
    public String getAoiId() {
        return aoiId;
    }

    @Override
    public String getAoiName() {
        return aoiName;
    }

    @Override
    public boolean isOutline() {
        return isOutline;
    }

    @Override
    public void setOutline(boolean outline) {
        this.isOutline = outline;
    }

    @Override
    public boolean isUrgent() {
        // Any positive urgeType counts as urgent; urgent() returns the raw value.
        return urgeType > 0;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    @Override
    public void setNew(boolean isnew) {
        this.isNew = isnew;
    }

    @Override
    public boolean isSetTop() {
        // True when the flag is set locally or when the server sends forceTop 1, so setTop(false)
        // cannot clear a server-forced top.
        return isSetTop || forceTop == 1;
    }

    @Override
    public void setTop(boolean ontop) {
        this.isSetTop = ontop;
    }

    @Override
    public long getLocalOperTime() {
        return localOperTime;
    }

    @Override
    public void setLocalOperTime(long time) {
        this.localOperTime = time;
    }

    @Override
    public long modifyTime() {
        return asTime;
    }

    @Override
    public int urgent() {
        return urgeType;
    }

    @Override
    public List<CNTag> tags() {
        // Returns null rather than an empty list, as do topRight, urgentTags, abnormals and
        // getContact.
        return null;
    }

    @Override
    public boolean isTimeout() {
        // Times are epoch milliseconds. Example: finishTime 0 and orderTimeR one second in the
        // past give true, while orderTimeR 0 or any non-zero finishTime gives false.
        return doneTime() <= 0 && getTimeEnd() > 0 && getTimeEnd() < System.currentTimeMillis();
    }

    @Override
    public String taskOrderId() {
        return orderId;
    }

    @Override
    public CNTag topRight() {
        return null;
    }

    @Override
    public List<CNTag> urgentTags() {
        return null;
    }

    @Override
    public TimeData timeDesc() {
        return timeData;
    }

    @Override
    public String buildNo() {
        return houseNo;
    }

    @Override
    public String buildNoAddress() {
        return toAddress;
    }

    @Override
    public void setBuilding(String buildNo, String buildNoAddress) {
        // Only the building number is stored; buildNoAddress is ignored, and buildNoAddress()
        // keeps returning toAddress.
        this.houseNo = buildNo;
    }

    @Override
    public boolean canEditBuildNo() {
        // The building can be edited while the order is not finished.
        return finishTime == 0;
    }

    @Override
    public List<AbnormalTagInfo> abnormals() {
        return null;
    }

    @Override
    public int getUrgentGroupStatus() {
        return urgentGroupStatus;
    }

    @Override
    public void setUrgentGroupStatus(int status) {
        this.urgentGroupStatus = status;
    }

    @Override
    public void fillWith(IOrder value) {
        // Copies only client-side state (time data, house number and distance) from another
        // CangPeiOrderItem, and ignores other IOrder types. timeData is shared by reference, not
        // copied.
        if (!(value instanceof CangPeiOrderItem)) return;
        CangPeiOrderItem other = (CangPeiOrderItem) value;
        this.timeData = other.timeData;
        this.houseNo = other.houseNo;
        this.distance = other.distance;
    }

    @Override
    public OrderCustomVO getContact() {
        return null;
    }

    @Override
    public int getAgingLevel() {
        return 0;
    }

    @Override
    public void setPathPlanIndex(int[] index) {
        // Null input, or an array whose length is not 2, is ignored; values are copied into the
        // existing array.
        if (index == null || index.length != 2) return;
        pathPlanIndexs[0] = index[0];
        pathPlanIndexs[1] = index[1];
    }

    @Override
    public int[] getPathPlanIndex() {
        // Returns the internal array itself, so writes through it change this order's path-plan
        // state.
        return pathPlanIndexs;
    }

    @Override
    public String buildSortActor() {
        return houseNo;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public int getDataType() {
        // The data type reported to IOrder users is the server's groupType.
        return groupType;
    }

    @Override
    public String getId() {
        return orderId;
    }

    @Override
    public String groupId() {
        return groupId;
    }

    @Override
    public String groupName() {
        // A group is named by its aoiName.
        return aoiName;
    }

    @Override
    public int getCount() {
        return orderCount;
    }

    @Override
    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public double distance() {
        return distance;
    }

    @Override
    public long graspTime() {
        // graspTime, getTimeEnd and doneTime map to orderTimeL, orderTimeR and finishTime, and
        // isTimeout reads the last two.
        return orderTimeL;
    }

    @Override
    public long doneTime() {
        return finishTime;
    }

    @Override
    public long getTimeEnd() {
        return orderTimeR;
    }

    @Override
    public void prepare() {
        // The first of orderIds stands for the card when the server sent no orderId.
        if (TextUtils.isEmpty(orderId) && orderIds != null && orderIds.size() > 0) {
            // Example: orderId null and orderIds [A, B] give orderId A. A non-empty orderId, or an
            // empty or null orderIds, leaves orderId as it is.
            orderId = orderIds.get(0);
        }
    }

    @Override
    public double[] getLocation() {
        // Null only when both coordinates are 0. Otherwise, e.g., toLat 30123456 and toLng
        // 120654321 give 30.123456 and 120.654321, so a single zero coordinate still yields a
        // point.
        if (toLat == 0 && toLng == 0) return null;
        return new double[]{toLat / 1e6, toLng / 1e6};
    }

    public long getInspectionTime() {
        // Returns the same asTime value that modifyTime reports.
        return asTime;
    }

    public boolean isInvalid() {
        // A local flag that only setInvalid changes; it starts false.
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setTimeData(TimeData timeData) {
        this.timeData = timeData;
    }
}
