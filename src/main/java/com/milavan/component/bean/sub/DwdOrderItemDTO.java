/*
 * Holds one order item's data as a mutable bean: every field has a plain getter and setter that
 * read or overwrite it directly, with no validation, conversion or derived values. No method calls
 * another and no field depends on another, so setters may run in any order and any subset may stay
 * unset. References pass through unchanged: a setter keeps the object it is given and a getter
 * hands back that same object, so lists and nested objects are shared with the caller. Unset
 * references read as null and unset numbers as zero, except where a field is given an explicit
 * starting value.
 */
package com.milavan.component.bean.sub;

import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.bean.OrderCustomVO;

import java.util.List;

/**
 * No equals, hashCode or toString is declared, so Object's identity rules apply: two instances
 * holding identical values are not equal, and an instance works as a map or set key only by
 * reference.
 */
public class DwdOrderItemDTO {
    /**
     * Protected fields can be reached from subclasses and from this package without going through
     * the accessors, so a setter is not the only way they change; the private ones (gotCodeInfo,
     * fulfilTaskId, gotCode, aoiId, aoiName, riderInfo) change only through their setters.
     */
    protected String mailNo;//运单号
    protected String productCode;
    protected String operateType;
    /**
     * The int codes here (sfType, sendType, taskStatus, cardType) have no initializer, so each
     * reads 0 until set, and an explicit 0 cannot be told apart from a value never stored.
     */
    protected int sfType;

    protected String fulfilCode;
    /**
     * Long fields without an initializer (graspDate, confirmEndTime, gotDate, finishDate,
     * modifyDate, expectCheckEnd, batchExpectEndTm) start at 0, unlike the period fields below
     * that start at -1, so check each field's own default before treating 0 as unset.
     */
    protected long graspDate;
    protected long confirmEndTime;
    protected int sendType;
    protected String applyUserName;
    protected String taskOrderId;
    protected String batchGroupKey;
    protected long batchGroupId;
    protected long batchExpectEndTm;

    protected long gotDate;
    /**
     * The explicit 0 matches Java's default for int, so it changes nothing at runtime; a new
     * instance reports 0 until set.
     */
    protected int expectDoCnt = 0;
    /**
     * All list fields stay null until a setter stores one, so code iterating a fresh instance's
     * list must null-check first; an empty list and a missing list are different states here.
     */
    protected List<TagInfo> tagInfoList;
    protected List<AbnormalTagInfo> abnormalTagInfoList;
    protected List<TagInfo> attractiveTagInfoList;
    protected List<ExceptionActionsDTO> exceptionActions;
    protected List<FlowActionsDTO> flowActions;
    /**
     * Starts at -1 rather than Java's 0, so a value never set reads as -1; for example, a new
     * instance gives getExpectPeroidStart() == -1 but getGotDate() == 0, and an unset test must
     * compare against -1.
     */
    protected long expectPeroidStart = -1;
    protected long expectPeroidEnd = -1;

    protected UrgeInfo urgInfo;
    protected OrderCustomVO sender;
    protected OrderCustomVO receiver;

    protected long finishDate;
    /**
     * Shares the -1 starting value of the expected-period pair, so the same -1 check applies; the
     * setter accepts any long, so -1 can also be stored explicitly.
     */
    protected long donePeroidEnd = -1;
    protected long modifyDate;

    protected long expectCheckEnd;
    protected String gotCodeVerifyStrategy;
    protected String blurGotCode;
    private GotCodeInfo gotCodeInfo;
    protected String groupId;
    protected String customerInfoMD5;
    protected String clientAttributes;
    /**
     * taskStatus, taskStatusDesc and newStatusDesc are set independently; nothing here keeps the
     * description strings in step with the number, so whoever changes one must set the others.
     */
    protected int taskStatus;
    protected String taskStatusDesc;
    protected String newStatusDesc;
    private String fulfilTaskId;

    protected String majorViewCat;
    protected String secondCatName;


    protected String actionType;

    /**
     * waitArriveCnt and arriveCnt are independent counters: neither setter adjusts the other, so
     * no total or difference between them is maintained here.
     */
    protected int waitArriveCnt = 0;
    protected int arriveCnt;
    protected String createUserId;

    protected String remark;

    protected String appendStatusRemark;

    /**
     * Held as a String rather than a boolean, so whatever text the source supplies is kept as is;
     * no parsing or normalising happens in this class.
     */
    protected String gotCodeVerified;
    protected String historyVerifiedGotCode;

    protected AuditStatusInfo auditStatusInfo;

    protected int cardType;
    protected List<CarInfo> carInfoList;

    /**
     * The code strings gotCode, blurGotCode, taoGotCode, historyVerifiedGotCode and
     * gotCodeVerified are separate fields with no link between them; setting one leaves the others
     * unchanged.
     */
    private String gotCode;
    private String aoiId;
    private String aoiName;
    private RiderInfo riderInfo;//骑手信息

    protected String taoGotCode;

    protected String remarkAllowType;

    /**
     * Each accessor pair is named after its field, so under JavaBeans naming the pair defines a
     * property of that name; renaming a method renames the property for any reflection-based
     * mapping.
     */
    public String getTaskOrderId() {
        return taskOrderId;
    }

    public void setTaskOrderId(String taskOrderId) {
        this.taskOrderId = taskOrderId;
    }

    public long getBatchGroupId() {
        return batchGroupId;
    }

    public void setBatchGroupId(long batchGroupId) {
        this.batchGroupId = batchGroupId;
    }

    public String getFulfilTaskId() {
        return fulfilTaskId;
    }

    public void setFulfilTaskId(String fulfilTaskId) {
        this.fulfilTaskId = fulfilTaskId;
    }

    public String getMajorViewCat() {
        return majorViewCat;
    }

    public void setMajorViewCat(String majorViewCat) {
        this.majorViewCat = majorViewCat;
    }

    public String getSecondCatName() {
        return secondCatName;
    }

    public void setSecondCatName(String secondCatName) {
        this.secondCatName = secondCatName;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskStatusDesc() {
        return taskStatusDesc;
    }

    public void setTaskStatusDesc(String taskStatusDesc) {
        this.taskStatusDesc = taskStatusDesc;
    }

    public String getAppendStatusRemark() {
        return appendStatusRemark;
    }

    public void setAppendStatusRemark(String appendStatusRemark) {
        this.appendStatusRemark = appendStatusRemark;
    }

    /**
     * Returns the stored object itself, so changes made through the returned reference show up in
     * this DTO as well.
     */
    public OrderCustomVO getSender() {
        return sender;
    }

    /**
     * Stores the given reference without copying; the caller and this DTO then share one object,
     * and null is accepted.
     */
    public void setSender(OrderCustomVO sender) {
        this.sender = sender;
    }

    public OrderCustomVO getReceiver() {
        return receiver;
    }

    public void setReceiver(OrderCustomVO receiver) {
        this.receiver = receiver;
    }

    public String getGotCode() {
        return gotCode;
    }

    public void setGotCode(String gotCode) {
        this.gotCode = gotCode;
    }

    public long getGraspDate() {
        return graspDate;
    }

    public void setGraspDate(long graspDate) {
        this.graspDate = graspDate;
    }

    public long getGotDate() {
        return gotDate;
    }

    public void setGotDate(long gotDate) {
        this.gotDate = gotDate;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

    /**
     * Returns -1 when no setter has run; the setter performs no range check, so other negative
     * values can be stored too.
     */
    public long getExpectPeroidStart() {
        return expectPeroidStart;
    }

    public void setExpectPeroidStart(long expectPeroidStart) {
        this.expectPeroidStart = expectPeroidStart;
    }

    public long getExpectPeroidEnd() {
        return expectPeroidEnd;
    }

    public void setExpectPeroidEnd(long expectPeroidEnd) {
        this.expectPeroidEnd = expectPeroidEnd;
    }

    public long getDonePeroidEnd() {
        return donePeroidEnd;
    }

    public void setDonePeroidEnd(long donePeroidEnd) {
        this.donePeroidEnd = donePeroidEnd;
    }

    public long getExpectCheckEnd() {
        return expectCheckEnd;
    }

    public void setExpectCheckEnd(long expectCheckEnd) {
        this.expectCheckEnd = expectCheckEnd;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public GotCodeInfo getGotCodeInfo() {
        return gotCodeInfo;
    }

    public void setGotCodeInfo(GotCodeInfo gotCodeInfo) {
        this.gotCodeInfo = gotCodeInfo;
    }

    /**
     * Returns the live list, not a copy: adding to or removing from it alters this DTO, and the
     * list passed to the setter stays shared with whoever else holds it.
     */
    public List<TagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public void setTagInfoList(List<TagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    public List<AbnormalTagInfo> getAbnormalTagInfoList() {
        return abnormalTagInfoList;
    }

    public void setAbnormalTagInfoList(List<AbnormalTagInfo> abnormalTagInfoList) {
        this.abnormalTagInfoList = abnormalTagInfoList;
    }

    /**
     * The accessor names are getUrgInfo/setUrgInfo, so the JavaBeans property is urgInfo, matching
     * the field rather than the type name UrgeInfo.
     */
    public UrgeInfo getUrgInfo() {
        return urgInfo;
    }

    public void setUrgInfo(UrgeInfo urgInfo) {
        this.urgInfo = urgInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFulfilCode() {
        return fulfilCode;
    }

    public void setFulfilCode(String fulfilCode) {
        this.fulfilCode = fulfilCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getClientAttributes() {
        return clientAttributes;
    }

    public void setClientAttributes(String clientAttributes) {
        this.clientAttributes = clientAttributes;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public long getConfirmEndTime() {
        return confirmEndTime;
    }

    public void setConfirmEndTime(long confirmEndTime) {
        this.confirmEndTime = confirmEndTime;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getBatchGroupKey() {
        return batchGroupKey;
    }

    public void setBatchGroupKey(String batchGroupKey) {
        this.batchGroupKey = batchGroupKey;
    }

    public int getArriveCnt() {
        return arriveCnt;
    }

    public void setArriveCnt(int arriveCnt) {
        this.arriveCnt = arriveCnt;
    }

    public int getWaitArriveCnt() {
        return waitArriveCnt;
    }

    /**
     * Accepts any int, negatives included; no count in this class is bounded or checked against
     * another.
     */
    public void setWaitArriveCnt(int waitArriveCnt) {
        this.waitArriveCnt = waitArriveCnt;
    }

    public int getExpectDoCnt() {
        return expectDoCnt;
    }

    public void setExpectDoCnt(int expectDoCnt) {
        this.expectDoCnt = expectDoCnt;
    }

    public AuditStatusInfo getAuditStatusInfo() {
        return auditStatusInfo;
    }

    public void setAuditStatusInfo(AuditStatusInfo auditStatusInfo) {
        this.auditStatusInfo = auditStatusInfo;
    }

    public long getBatchExpectEndTm() {
        return batchExpectEndTm;
    }

    public void setBatchExpectEndTm(long batchExpectEndTm) {
        this.batchExpectEndTm = batchExpectEndTm;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public int getSfType() {
        return sfType;
    }

    public void setSfType(int sfType) {
        this.sfType = sfType;
    }

    public List<CarInfo> getCarInfoList() {
        return carInfoList;
    }

    public void setCarInfoList(List<CarInfo> carInfoList) {
        this.carInfoList = carInfoList;
    }

    public String getNewStatusDesc() {
        return newStatusDesc;
    }

    public void setNewStatusDesc(String newStatusDesc) {
        this.newStatusDesc = newStatusDesc;
    }

    public String getAoiId() {
        return aoiId;
    }

    public void setAoiId(String aoiId) {
        this.aoiId = aoiId;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getCustomerInfoMD5() {
        return customerInfoMD5;
    }

    public void setCustomerInfoMD5(String customerInfoMD5) {
        this.customerInfoMD5 = customerInfoMD5;
    }

    public List<TagInfo> getAttractiveTagInfoList() {
        return attractiveTagInfoList;
    }

    public void setAttractiveTagInfoList(List<TagInfo> attractiveTagInfoList) {
        this.attractiveTagInfoList = attractiveTagInfoList;
    }

    public String getBlurGotCode() {
        return blurGotCode;
    }

    public void setBlurGotCode(String blurGotCode) {
        this.blurGotCode = blurGotCode;
    }

    public String getGotCodeVerifyStrategy() {
        return gotCodeVerifyStrategy;
    }

    public void setGotCodeVerifyStrategy(String gotCodeVerifyStrategy) {
        this.gotCodeVerifyStrategy = gotCodeVerifyStrategy;
    }

    public String getGotCodeVerified() {
        return gotCodeVerified;
    }

    public void setGotCodeVerified(String gotCodeVerified) {
        this.gotCodeVerified = gotCodeVerified;
    }

    public List<ExceptionActionsDTO> getExceptionActions() {
        return exceptionActions;
    }

    public void setExceptionActions(List<ExceptionActionsDTO> exceptionActions) {
        this.exceptionActions = exceptionActions;
    }

    public List<FlowActionsDTO> getFlowActions() {
        return flowActions;
    }

    public void setFlowActions(List<FlowActionsDTO> flowActions) {
        this.flowActions = flowActions;
    }

    public String getHistoryVerifiedGotCode() {
        return historyVerifiedGotCode;
    }

    public void setHistoryVerifiedGotCode(String historyVerifiedGotCode) {
        this.historyVerifiedGotCode = historyVerifiedGotCode;
    }

    public String getTaoGotCode() {
        return taoGotCode;
    }

    public void setTaoGotCode(String taoGotCode) {
        this.taoGotCode = taoGotCode;
    }

    public String getRemarkAllowType() {
        return remarkAllowType;
    }

    public void setRemarkAllowType(String remarkAllowType) {
        this.remarkAllowType = remarkAllowType;
    }

    /**
     * riderInfo is private, so this pair is its only access path; like the other nested objects it
     * is returned by reference.
     */
    public RiderInfo getRiderInfo() {
        return riderInfo;
    }

    public void setRiderInfo(RiderInfo riderInfo) {
        this.riderInfo = riderInfo;
    }

}
