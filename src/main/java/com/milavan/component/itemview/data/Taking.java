/*
 * Adapts one pickup task record (the DTO fields it inherits) to the IOrder list-item interface and
 * to the timer refresh interface used by the order list. prepare() must run first: it builds and
 * caches the top-right action tag, the display tags and the urgent tags, and sets
 * urgentGroupStatus, agingKey, agingLevel, isUrgent, customGroup, the pinned flag and timeData.
 * Most getters only return these cached values. groupId(), groupName(), isSetTop() and urgent()
 * all rank the urgent group first. onTimerRefresh() keeps timeData current, and fillWith() copies
 * display state over from another Taking.
 */
package com.milavan.component.itemview.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.component.R;
import com.milavan.component.bean.sub.DwdOrderItemDTO;
import com.milavan.component.bean.sub.FlowActionsDTO;
import com.milavan.component.bean.sub.TagInfo;
import com.milavan.component.bean.sub.group.CustomGroup;
import com.milavan.component.constants.DataType;
import com.milavan.component.offline.CardManager;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.base.ITimerRefresh;
import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.OrderClassify;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.bean.TimeData;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.foundation.util.TimeUtil;
import com.milavan.hunter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Taking extends DwdOrderItemDTO implements IOrder, ITimerRefresh {
    /**
     * Two route-plan slots, both -1 until setPathPlanIndex copies values in. getPathPlanIndex
     * returns this same array, so a caller that writes into it changes this item.
     */
    int[] pathPlanIndexs = new int[]{-1,-1};
    /**
     * Cached output of prepareTopRight and prepareTags, returned by topRight() and tags(). They
     * stay null until prepare() or fillWith() assigns them.
     */
    CNTag _topRight = null;
    List<CNTag> _tags = null;

    /**
     * Becomes true only when prepareTags meets an urgeTag that carries extra info. urgent() turns
     * it into 1000 unless the item is in the urgent group.
     */
    private boolean isUrgent = false;
    /**
     * Both values are read from the extra info of an agingTag in prepareTags. A tag without those
     * keys leaves the previous value in place.
     */
    private int agingLevel = 0;
    private String agingKey = null;
    /**
     * Compared against DataType.URGENT_GROUP_STATUS.GROUP by urgent(), isSetTop(), groupId() and
     * groupName(). prepareTags only raises it through Math.max, and setUrgentGroupStatus can
     * overwrite it directly.
     */
    private int urgentGroupStatus = 0;
    /**
     * Collected through putUrgentTag and rebuilt from an empty list each time prepareTags runs, so
     * calling prepare() again does not duplicate entries.
     */
    List<CNTag> urgentTags = null;

    boolean isSetTop = false;
    boolean isNew = false;
    boolean isOutline = false;
    long featchTime = -1;//拉取订单时间
    long localOperTime = -1;//置顶时间
    /**
     * Created lazily in onTimerRefresh from the expected pickup period and dropped again once
     * donePeroidEnd is positive.
     */
    TimeData timeData = null;
    /**
     * Left out of JSON output by the annotation. prepare() fills it from GroupManager, and
     * groupId()/groupName() read it only when the AOI id is non-empty.
     */
    @JSONField(serialize = false)
    CustomGroup customGroup = null;

    @Override
    public String taskOrderId() {
        return taskOrderId;
    }

    @Override
    public String mainAddress() {
        if (sender == null) {
            return null;
        }
        String districtName = sender.getDistrictName();
        String address = sender.getAddress();
        // Empty parts become "", so a district of "A" with no address gives "A", and two empty
        // parts give "" rather than null. null is returned only when there is no sender.
        return (TextUtils.isEmpty(districtName) ? "" : districtName) + (TextUtils.isEmpty(address) ? "" : address);
    }

    @Override
    public String name() {
        if (sender == null) {
            return null;
        }
        return sender.getName();
    }

    @Override
    public TimeData timeDesc() {
        return timeData;
    }

    @Override
    public String statusDesc() {
        return newStatusDesc;
    }

    @Override
    public int status() {
        return taskStatus;
    }

    @Override
    public String extraDesc() {
        // cardType 1 is the batch card (see isB), which shows the waiting and expected counts.
        // Other cards show the mail number, or null when sfType is 10 or there is no mail number.
        if(cardType == 1){
            return "待揽件数：" + waitArriveCnt + "/应揽件数：" + expectDoCnt;
        }

        if(sfType == 10 || TextUtils.isEmpty(mailNo)){
            return null;
        }
        return "运单号:" + mailNo;
    }

    @Override
    public String mailNo() {
        return mailNo;
    }

    private CNTag prepareTopRight(){
        // The operation tag from the got-code and flow actions takes priority. Only batch cards
        // fall back to the clearance audit tag, and single orders without an operation tag get
        // null.
        CNTag cnTag = prepareOperationTopRight(historyVerifiedGotCode, blurGotCode, taoGotCode, isTrue(gotCodeVerified), flowActions);
        if(cnTag != null){
            return cnTag;
        }

        if(!isB()) {
            return null;
        }

        // -1 stands for "no audit info" and falls into the default branches of both switches
        // below: the default label and the main color.
        int status = -1;
        if(auditStatusInfo != null){
            status = auditStatusInfo.getAuditStatus();
        }
        CNTag auditTag = new CNTag();

        // Small-B batches jump to the marker list keyed by batchGroupId. Other batch cards jump to
        // the clearance page, whose label follows the audit status.
        if(isSmallB()){
            auditTag.setJumpUrl("marker_order_list"+ "?batchGroupId=" + batchGroupId);
            auditTag.setTag("标记异常");

        } else {
            auditTag.setJumpUrl("ns_site_clear_page"+ "?batchGroupKey=" + batchGroupKey +
                    "&wareHouseCode=" + batchGroupKey +
                    "&endExpectedTm=" + batchExpectEndTm +
                    "&taskOrderId=" + batchGroupId);
            switch (status){
                case 0:
                    auditTag.setTag("添加清场凭证");
                    break;
                case 1:
                    auditTag.setTag("清场凭证审核中");
                    break;
                case 2:
                    auditTag.setTag("清场凭证审核通过");
                    break;
                case 3:
                    auditTag.setTag("清场凭证审核失败");
                    break;
                case 4:
                    auditTag.setTag("清场凭证审核超时");
                    break;
                default:
                    auditTag.setTag("添加清场凭证");
                    break;
            }
        }

        // The color depends only on the status, even for small-B cards: 1 (in review) is gray, 3
        // and 4 (failed, timed out) use the urgent color, and anything else uses the main color.
        switch (status){
            case 1:
                auditTag.setColor(R.color.c_dark_gray);
                break;
            case 3:
            case 4:
                auditTag.setColor(R.color.urgent);
                break;
            default:
                auditTag.setColor(R.color.dwd_main_color);
                break;
        }

        return auditTag;
    }

    private CNTag prepareOperationTopRight(String gotCode, String blurGotCode, String taoGotCode, boolean isVerified, List<FlowActionsDTO> actionsDTOS){
        String tip = "";
        // A code is shown only under strategy "1" or "2". The exact got code wins over the blurred
        // code, and the blurred code wins over the tao code.
        if(gotCodeStrategyValid()) {
            if (TextUtils.isEmpty(gotCode)) {
                if (!TextUtils.isEmpty(blurGotCode)) {
                    tip = blurGotCode;
                    // The blurred code is right-padded with '*' to four characters, so "12"
                    // becomes "12**". Codes of four or more characters are left unchanged.
                    while (tip.length() < 4) {
                        tip += "*";
                    }
                } else if (!TextUtils.isEmpty(taoGotCode)) {
                    tip = taoGotCode;
                    // The tao code is left-padded instead, so "12" becomes "**12".
                    while (tip.length() < 4) {
                        tip = "*"+ tip;
                    }
                }
            } else{
                tip = gotCode;
            }
        }

        String operCode = "";
        boolean isRequiredVerify = true;
        // A verified code gets the entered suffix and the gray color, and carries no operation
        // code. An unverified code gets the quick-entry suffix and the operation code
        // gotCodeVerify.
        if(!TextUtils.isEmpty(tip)){
            if(isVerified){
                tip += " 已录入";
                isRequiredVerify = false;
            }else{
                tip += " 快速录入";
                operCode = "gotCodeVerify";
            }
        }

        FlowActionsDTO flowActionsDTO = null;
        // Only the first flow action is considered. Its button text is appended, and its operation
        // code replaces any got-code one. It also forces the main color, even when the code was
        // already verified.
        if(CollectionUtils.isNotEmpty(actionsDTOS) && (flowActionsDTO = actionsDTOS.get(0)) != null && !TextUtils.isEmpty(flowActionsDTO.getBtnText())) {
            tip += "  " + flowActionsDTO.getBtnText();
            operCode = flowActionsDTO.getOperCode();
            isRequiredVerify = true;
        }

        // With neither a code nor an action button the tip stays empty and no tag is produced. The
        // tag opens jumpUrl(), so batch and single cards jump to different pages.
        if(!TextUtils.isEmpty(tip)) {
            CNTag cnTag = new CNTag();
            cnTag.setTag(tip);
            cnTag.setJumpUrl(this.jumpUrl());
            cnTag.setOperCode(operCode);
            if (isRequiredVerify) {
                cnTag.setColor(R.color.dwd_main_color);
            } else {
                cnTag.setColor(R.color.c_dark_gray);
            }
            return cnTag;
        }
        return null;
    }


    @Override
    public CNTag topRight() {
        return _topRight;
    }

    @Override
    public String tinyPhone() {
        if (sender == null) {
            return null;
        }
        return sender.getTinyPhone();
    }

    @Override
    public String originPhone() {
        if (sender == null) {
            return null;
        }
        return sender.getPhone();
    }

    @Override
    public String source() {
        return customerInfoMD5;
    }

    @Override
    public int urgent() {
        // Membership in the urgent group yields 100 even if isUrgent is also true. Otherwise the
        // result is 1000 for an urge tag or 0.
        if (urgentGroupStatus  == DataType.URGENT_GROUP_STATUS.GROUP)
            return 100;
        return isUrgent? 1000:0;
    }

    /**
     * Builds the display tags from tagInfoList, the smart-call status and the two remarks, in that
     * order. Attractive and abnormal tags, and time-sensitive ones, go into urgentTags through
     * putUrgentTag instead.
     */
    private List<CNTag> prepareTags(){
        List<CNTag> tags = new ArrayList<>();
        urgentTags = new ArrayList<>();
        if (attractiveTagInfoList != null) {
            for (TagInfo tagInfo : attractiveTagInfoList) {
                String tagKey = tagInfo.getTagKey();
                CNTag cnTag = new CNTag();
                cnTag.setTitle(tagInfo.getTagValue());
                JSONObject extra = tagInfo.getExtraInfo();
                // Only attractive tags that carry extra info are styled and collected. Their
                // colors are resolved to values through DisplayUtil.getColor, and tagStyleType 3
                // is urgent, 2 is c1_dwd, and anything else the main color.
                if (extra != null) {
                    if(extra.containsKey("tagExtension")){
                        cnTag.setTag(extra.getString("tagExtension"));
                    }
                    if(extra.containsKey("tagStyleType")){
                        int styleTpe = extra.getIntValue("tagStyleType");
                        switch (styleTpe){
                            case 3:
                                cnTag.setColor(DisplayUtil.getColor(R.color.urgent));
                            break;
                            case 2:
                                cnTag.setColor(DisplayUtil.getColor(R.color.c1_dwd));
                                break;
                            default:
                                cnTag.setColor(DisplayUtil.getColor(R.color.dwd_main_color));
                                break;
                        }
                    } else{
                        cnTag.setColor(DisplayUtil.getColor(R.color.dwd_main_color));
                    }
                    if("agingTag".equals(tagKey)) {
                        if(extra.containsKey("agingKey")) {
                            agingKey = extra.getString("agingKey");
                            // 已揽收不需要紧急标签
                            if ((doneTime() <= 0)) {
                                if ("URGE_COLLECT".equalsIgnoreCase(agingKey) || "URGE_COLLECT_NOT_FEEDBACK".equalsIgnoreCase(agingKey) ||
                                        "URGE_COLLECT_HAD_FEEDBACK".equalsIgnoreCase(agingKey)) {
                                    //包含“多次催揽”、“多次催揽未反馈”、“多次催揽已反馈”，直接提升优先级
                                    urgentGroupStatus = Math.max(DataType.URGENT_GROUP_STATUS.GROUP, urgentGroupStatus);
                                } else if ("VIP_88".equalsIgnoreCase(agingKey)) {
                                    //88VIP 且已超期的置为紧急
                                    long expectStartTime = expectPeroidEnd;
                                    if (expectStartTime > 0 && expectStartTime - CounterDownUtil.getInstance().getServerTime() < 0) {
                                        urgentGroupStatus = Math.max(DataType.URGENT_GROUP_STATUS.GROUP, urgentGroupStatus);
                                    }
                                } else if ("COMPLAINED".equalsIgnoreCase(agingKey) && expectPeroidEnd > 0 && (expectPeroidEnd - CounterDownUtil.getInstance().getServerTime()) < 2700000L) {
                                    //45分钟内揽件时限
                                    urgentGroupStatus = Math.max(DataType.URGENT_GROUP_STATUS.GROUP, urgentGroupStatus);
                                }
                            }

                        }
                        // agingLevel is read whenever the key exists, even for finished orders
                        // that skipped the urgency checks above.
                        if(extra.containsKey("agingLevel")){
                            agingLevel = extra.getIntValue("agingLevel");
                        }
                    }

                putUrgentTag(cnTag);
                }
            }
        }

        if (abnormalTagInfoList != null) {
            for (AbnormalTagInfo abnormalTagInfo : abnormalTagInfoList) {
                // The two send-back abnormal keys become urgent-colored entries with id 10000.
                // They land only in urgentTags, never in the returned list. Other abnormal keys
                // produce nothing here.
                if ("confirmSendBackGuiZi".equals(abnormalTagInfo.getAbnormalTagKey())) {
                    CNTag cnTag = new CNTag();
                    cnTag.setTag("送回原柜机");
                    cnTag.setTitle("柜机送回");
                    cnTag.setColor(DisplayUtil.getColor(R.color.urgent));
                    cnTag.setId(10000);
                    putUrgentTag(cnTag);
                } else if ("confirmSendBack".equals(abnormalTagInfo.getAbnormalTagKey())) {
                    CNTag cnTag = new CNTag();
                    cnTag.setTag("①电联客户确认 ②送回并拍照");
                    cnTag.setTitle("送回");
                    cnTag.setColor(DisplayUtil.getColor(R.color.urgent));
                    cnTag.setId(10000);
                    putUrgentTag(cnTag);
                }

            }
        }
        if (tagInfoList != null) {
            HashMap<String, CNTag> urgeTags = new HashMap<>();

            for (TagInfo tagInfo : tagInfoList) {
                String tagKey = tagInfo.getTagKey();
                CNTag cnTag = new CNTag();
                cnTag.setTag(tagInfo.getTagValue());
                // Note tags show an icon in the disabled color with a transparent background and
                // border, so they read as plain text. Other tags get a bordered style, red for
                // urge keys.
                if ("noteInfo".equals(tagKey)) {
                    cnTag.setImg(DisplayUtil.getBitmap(R.drawable.icon_note, true));
                    TagView.Style style = TagStyleFactory.itemTag(R.color.dwd_disable);
                    style.backgroundColor = DisplayUtil.getColor(R.color.transparent);
                    style.borderColor = DisplayUtil.getColor(R.color.transparent);
                    cnTag.setStyle(style);
                } else {
                    int color = R.color.dwd_main_color;
                    if ("urgeTask".equals(tagKey) || "urgeTag".equals(tagKey)) {
                        color = R.color.urgent;
                    }
                    cnTag.setStyle(TagStyleFactory.itemTag(color));
                }

                // An urgeTag with extra info is rebuilt from whichever times are present. With
                // both, the label is the contact time, a comma, then the end time. It also sets
                // isUrgent. Without extra info it is added to the list unchanged.
                if ("urgeTag".equals(tagKey)) {
                    JSONObject extra = tagInfo.getExtraInfo();
                    if (extra != null) {
                        String tagValule = "";
                        // Times are formatted against the device clock here, whereas the urgency
                        // checks elsewhere use server time from CounterDownUtil.
                        long today = System.currentTimeMillis();
                        if (extra.containsKey("urgeContactTime")) {
                            tagValule = TimeUtil.formatTimeSmart(extra.getLongValue("urgeContactTime"), today, true) + "前电联";
                        }
                        if (extra.containsKey("urgeEndTime")) {
                            if (tagValule != null && tagValule.length() > 0) {
                                tagValule += ",";
                            }
                            tagValule += TimeUtil.formatTimeSmart(extra.getLongValue("urgeEndTime"), today, true) + "前揽收";
                        }
                        cnTag.setTitle("催揽");
                        cnTag.setTag(tagValule);
                        cnTag.setColor(DisplayUtil.getColor(R.color.urgent));
                        isUrgent = true;
                        cnTag.setId(0);
                    } else {
                        tags.add(cnTag);
                    }
                } else if("COLLECT_TIME_SENSITIVE".equals(tagKey)){
                    // 揽在时效内
                    if(doneTime() > 0) continue;
                    if(expectCheckEnd > 0 && (expectCheckEnd - CounterDownUtil.getInstance().getServerTime()) < 2700000L ){
                        urgentGroupStatus = Math.max(DataType.URGENT_GROUP_STATUS.GROUP, urgentGroupStatus);
                    }
                    if(this.isTimeout()){
                        cnTag.setTitle("超时");
                        cnTag.setColor(DisplayUtil.getColor(R.color.urgent));
                    } else {
                        cnTag.setTitle("准时");
                        cnTag.setColor(DisplayUtil.getColor(R.color.dwd_main_color));
                    }
                    cnTag.setTag("历史投诉揽收不及时");
                    cnTag.setId(10);
                    putUrgentTag(cnTag);
                } else {
                    tags.add(cnTag);
                }
            }
        }

        // Smart-call status "1" or "2" both add the same tag. Any other value, or a missing
        // sender, adds nothing.
        if (sender != null && ("1".equals(sender.getAllowSmartCallStatus()) || "2".equals(sender.getAllowSmartCallStatus()))) {
            CNTag tag = new CNTag();
            tag.setTag("可智能拨号");
            tag.setStyle(TagStyleFactory.itemTag(R.color.dwd_main_color));
            tags.add(tag);
        }

        // The remark reuses the note look: a user icon with a transparent background and border.
        if (!TextUtils.isEmpty(remark)) {
            CNTag tag = new CNTag();
            tag.setTag(remark);
            tag.setImg(DisplayUtil.getBitmap(R.drawable.gray_user_icon, true));
            TagView.Style style = TagStyleFactory.itemTag(R.color.dwd_disable);
            style.backgroundColor = DisplayUtil.getColor(R.color.transparent);
            style.borderColor = DisplayUtil.getColor(R.color.transparent);
            tag.setStyle(style);
            tags.add(tag);
        }

        if(!TextUtils.isEmpty(appendStatusRemark)){
            CNTag tag = new CNTag();
            tag.setTag(appendStatusRemark);
            tag.setStyle(TagStyleFactory.itemTag(R.color.append_remark));
            tags.add(tag);
        }

        return tags;
    }

    /**
     * 收集紧急项标签
     */
    private void putUrgentTag(CNTag cnTag) {
        // Null tags are ignored. The list is created lazily so the method still works if called
        // outside prepareTags.
        if(cnTag == null) return;
        if(urgentTags == null) this.urgentTags = new ArrayList<>();
        urgentTags.add(cnTag);
    }

    @Override
    public List<CNTag> tags() {
        return _tags;
    }

    @Override
    public List<AbnormalTagInfo> abnormals() {
        return abnormalTagInfoList;
    }

    @Override
    public void setTop(boolean isSetTop) {
        this.isSetTop = isSetTop;
    }

    @Override
    public boolean isSetTop() {
        // The urgent group outranks pinning. A pinned item in the urgent group reports false here
        // and is grouped under the urgent group.
        return this.isSetTop && this.urgentGroupStatus != DataType.URGENT_GROUP_STATUS.GROUP;
    }

    @Override
    public String groupId() {
        // Precedence: urgent group, pinned, a user-edited group stored in GroupManager under
        // getId(), the virtual group when there is no AOI id, the custom group, and finally the
        // AOI id itself.
        if (urgentGroupStatus == DataType.URGENT_GROUP_STATUS.GROUP)
            return "URGENT_GROUP";
        if(this.isSetTop){
            return "USER_SET_UP";
        }

        String groupId = GroupManager.getInstance().getGroupEditInfo(getId(), "groupId");
        if (!TextUtils.isEmpty(groupId)) return groupId;
        if (TextUtils.isEmpty(this.getAoiId())) {
            return "-10086";//虚拟分组
        }

        if (customGroup != null) {
            return customGroup.getId();
        }
        return this.getAoiId();
    }

    @Override
    public String groupName() {
        // Follows the same precedence as groupId() so that each id is paired with its matching
        // name.
        if (urgentGroupStatus == DataType.URGENT_GROUP_STATUS.GROUP)
            return "重点关注，易产生扣罚";
        if(this.isSetTop){
            return "置顶";
        }

        String groupName = GroupManager.getInstance().getGroupEditInfo(getId(), "groupName");
        if (!TextUtils.isEmpty(groupName)) return groupName;
        if (TextUtils.isEmpty(this.getAoiId())) {
            return "未知";//虚拟分组
        }

        if (customGroup != null) {
            return customGroup.getGroupName();
        }
        return this.getAoiName();
    }

    @Override
    public String getId() {
        // Batch cards are identified by their batch group id, and single orders by their task
        // order id. This id also keys the pinned-item and group-edit lookups.
        if(this.isB()){
            return "" + batchGroupId;
        }
        return taskOrderId;
    }


    @Override
    public String jumpUrl() {
        // Batch cards open the batch scan page, with pageType 0 for ordinary batches and 2 for
        // small-B. totalNum is getCount(), which is waitArriveCnt.
        if(isB()){
            int count = getCount();
            int pageType = 0;//普通B
            if(isSmallB()){
                pageType = 2;
            }

            String jumpurl = "ns_batch_home_scan_page"+ "?taskOrderId=" + batchGroupId +
                    "&pageType=" + pageType +
                    "&totalNum=" + count +
                    "&wareHouseCode=" + batchGroupKey +
                    "&expectEndTm=" + batchExpectEndTm+"&swipeback=1";

            return jumpurl;
        } else {
            // Single orders open the detail page, passing the device's current time as serverTime.
            return "dynamic_page?pageType=orderDetail&task_order_id=" + taskOrderId
                    + "&serverTime=" + System.currentTimeMillis();
        }
    }

    @Override
    @JSONField(serialize = false)
    public OrderCustomVO getContact() {
        return this.sender;
    }

    @Override
    public long modifyTime() {
        return this.modifyDate;
    }

    @Override
    public void setFeatchTime(long time) {
        this.featchTime = time;
    }

    @Override
    public void setLocalOperTime(long time) {
        this.localOperTime = time;
    }

    @Override
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public boolean isNew() {
        return this.isNew;
    }

    @Override
    public boolean isOutline() {
        return this.isOutline;
    }

    @Override
    public void setOutline(boolean isOutline) {
        this.isOutline = isOutline;
    }

    @Override
    public boolean isTimeout() {
        // The order is timed out when it is not done and expectPeroidEnd is before server time. An
        // unset end of 0 therefore counts as timed out while the order is not done.
        return doneTime() <= 0 && (getTimeEnd() - CounterDownUtil.getInstance().getServerTime()) < 0;
    }

    @Override
    public int scence() {
        return 1;
    }

    @Override
    public long featchTime() {
        return featchTime;
    }

    @Override
    public long getLocalOperTime() {
        return this.localOperTime;
    }

    @Override
    public boolean onTimerRefresh(long serverTime) {
        // Once the order is done, timeData is cleared. The method returns true only if there was
        // timeData to clear, so a view refreshes once for the change.
        if (donePeroidEnd > 0) {
            boolean need = timeData != null;
            timeData = null;
            return need;
        }

        // timeData is built once from the period current at that moment, and later calls only
        // delegate to it. The result is whatever TimeData.onTimerRefresh reports.
        if (timeData == null) {
            timeData = new TimeData(expectPeroidStart, expectPeroidEnd);
        }
        return timeData.onTimerRefresh(serverTime);
    }

    @Override
    public void prepare() {
        // Order matters: prepareTags sets the urgency state that the group lookup and getters
        // depend on. Pinning is then re-read from CardManager, replacing any earlier setTop call.
        // The timer refresh last creates timeData so the time shows immediately.
        this._topRight = prepareTopRight();
        this._tags = prepareTags();
        customGroup = GroupManager.getInstance().getGroupMeta(Taking.this);
        IOrder item = CardManager.getInstance().getSetTopItem(getId());
        this.isSetTop = item != null;
        if (item != null) {
            this.setLocalOperTime(item.getLocalOperTime());
        }
        onTimerRefresh(CounterDownUtil.getInstance().getServerTime());
    }

    @Override
    public void fillWith(IOrder src) {
        if (src == null) return;
        // The cast throws ClassCastException for any other IOrder. Lists and timeData are shared
        // by reference with the source. Urgency state, urgentTags, pinning and customGroup are not
        // copied.
        Taking x = (Taking) src;
        this.sender = x.getContact();
        this._topRight = x.topRight();
        this.newStatusDesc = x.newStatusDesc;
        this._tags = x.tags();
        this.timeData = x.timeData;
        this.donePeroidEnd = x.donePeroidEnd;
        this.expectPeroidStart = x.expectPeroidStart;
        this.expectPeroidEnd = x.expectPeroidEnd;
        this.abnormalTagInfoList = x.abnormals();
    }

    @Override
    public boolean isUrgent() {
        return isUrgent;
    }

    @Override
    public int getCount() {
        // A batch card counts its waiting parcels, and every other card counts as one.
        if(cardType == 1){
            return waitArriveCnt;
        }
        return 1;
    }

    @Override
    public int getDataType() {
        return cardType;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public long getTimeEnd() {
        return expectPeroidEnd;
    }

    @Override
    public long graspTime() {
        return graspDate;
    }

    @Override
    public long doneTime() {
        return donePeroidEnd;
    }

    @Override
    public void setDistance(double dist) {
        this.distance = dist;
    }

    /**
     * Holds the largest double until setDistance is called.
     */
    double distance = Double.MAX_VALUE;

    @Override
    public double distance() {
        return distance;
    }


    @Override
    public double[] getLocation() {
        if (sender != null) {
            // Latitude comes first. Double.parseDouble throws on null or non-numeric coordinates,
            // and without a sender the result is null.
            return new double[]{Double.parseDouble(sender.getLatitude())
                    , Double.parseDouble(sender.getLongitude())};
        }
        return null;
    }

    private boolean isB() {
        return cardType == 1;
    }

    public boolean isSmallB(){
        // Small-B means a batch card whose majorViewCat is "12" or "18". isBB covers every other
        // batch card.
        return isB() && ("12".equals(majorViewCat) || "18".equals(majorViewCat));
    }

    public boolean isBB(){
        return isB() && !isSmallB();
    }



    @Override
    public void setUrgentGroupStatus(int urgentGroupStatus) {
        this.urgentGroupStatus = urgentGroupStatus;
    }

    @Override
    public int getUrgentGroupStatus() {
        return this.urgentGroupStatus;
    }

    @Override
    public List<CNTag> urgentTags() {
        return urgentTags;
    }

    @Override
    public int getAgingLevel() {
        return agingLevel;
    }

    public String getAgingKey() {
        return agingKey;
    }

    @Override
    public void setPathPlanIndex(int[] pathPlanIndex) {
        // Null or wrong-length input is ignored. Values are copied into the existing array rather
        // than replacing it.
        if (pathPlanIndex != null && pathPlanIndex.length == 2) {
            this.pathPlanIndexs[0] = pathPlanIndex[0];
            this.pathPlanIndexs[1] = pathPlanIndex[1];
        }
    }

    @Override
    public int[] getPathPlanIndex() {
        return this.pathPlanIndexs;
    }

    /**
     * Any integer of at least 1 counts as true: "2" is true, while "0", "abc" and " 1" are false,
     * since parseInt does not trim and parse failures leave i at 0.
     */
    private boolean isTrue(String s) {
        if(TextUtils.isEmpty(s)) return false;
        int i = 0;
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException ignore) {
        }
        return i >= 1;
    }

    public boolean showRemarkInMenu() {
        return isTrue(remarkAllowType);
    }

    private boolean gotCodeStrategyValid() {
        return "1".equals(gotCodeVerifyStrategy) || "2".equals(gotCodeVerifyStrategy);
    }

    @Override
    public String buildNo() {
        if (sender != null && sender.isShowHouseNo()) {
            String houseNo = sender.getHouseNo();
            // A sender with house numbers enabled but none set shows "#". With house numbers
            // disabled, or without a sender, the result is null.
            return TextUtils.isEmpty(houseNo)? "#": houseNo;
        }
        return null;
    }

    @Override
    public String buildNoAddress() {
        if (sender == null) return null;
        return sender.getAddress();
    }

    @Override
    public String buildSortActor() {
        if(sender != null){
            return sender.getHouseNoPrefix();
        }
        return null;
    }

    @Override
    public boolean canEditBuildNo() {
        if (sender == null) return false;
        return sender.isShowHouseNo();
    }

    @Override
    public void setBuilding(String houseNo, String houseNoPrefix) {
        if (sender == null) return;
        sender.setHouseNo(houseNo);
        sender.setHouseNoPrefix(houseNoPrefix);
    }

    @Override
    public OrderClassify getClassify(){
        long timeEnd = getTimeEnd();
        if (timeEnd <= 0) return OrderClassify.CLASSIFY_ALL;
        // m is the end time measured from TimeUtil.getToday0Tamp(), minus 15 minutes. For example,
        // an end 11h10m after that stamp gives 10h55m, which falls in (9h, 11h] and yields 9_11.
        // An end at exactly 9h15m gives 9h, which is excluded and yields ALL.
        long m = timeEnd - TimeUtil.getToday0Tamp() - 15 * 60 * 1000;
        if (m > 9 * 3600*1000 && m <=11*3600*1000) {
            return OrderClassify.CLASSIFY_9_11;
        }
        if (m > 11 * 3600*1000 && m <=13*3600*1000) {
            return OrderClassify.CLASSIFY_11_13;
        }
        if (m > 13 * 3600*1000 && m <=15*3600*1000) {
            return OrderClassify.CLASSIFY_13_15;
        }
        if (m > 15 * 3600*1000 && m <=17*3600*1000) {
            return OrderClassify.CLASSIFY_15_17;
        }
        return OrderClassify.CLASSIFY_ALL;
    }

}
