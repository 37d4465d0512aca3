/*
 * Carries one order's display and state data between Android components by flattening its fields
 * into a Parcel. writeToParcel appends the fields in a fixed sequence, and the Parcel constructor
 * reads them back in exactly that sequence. CREATOR calls that constructor when the system
 * rebuilds the object. Nested data goes through the nested types' own Parcelable code, either as
 * single objects with readParcelable or as typed lists built from their CREATORs. Nothing here
 * validates or defaults a value beyond Java's zero and null, so each value coming out of the
 * Parcel is exactly what was written in.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单信息
 */
public class OrderDetails implements Parcelable {

    /**
     * id and idStr are independent Strings; nothing here derives one from the other or from
     * groupId, so whoever fills the object must set each one.
     */
    public String      id;            // 拼团类型 id 取 groupId
    public String      idStr;         // 普通订单号
    public String      groupId;
    public String      groupIdStr;
    public String      shopAddr;
    public String      shopTel;
    public String      shopName;
    /**
     * 顾客地址
     *
     * @note 无基站有定位的地址建议显示为 “顾客附近（具体精确到米）”
     */
    public String      customerAddr;
    public String      oldCustomerAddr;
    public String      customerTel;
    public String      distributingfee; // 派发费
    public String      subsidyfee;
    public String      payPrice;
    public String      chargePrice;     // 服务费
    public int         status;          // 状态
    public String      btnText;         // 下一步骤按钮文字
    /**
     * The four coordinates are plain ints parcelled with writeInt and readInt, so no scaling or
     * rounding happens inside this class.
     */
    public int         shopLat;
    public int         shopLng;
    public int         customerLat;
    public int         customerLng;
    public String      remark;
    public String      chargeUserPrice;
    public String      dispatchTm;      // 派发时间
    public String      ticketUrl;

    /**
     * This nested Parcelable may be null; writeParcelable stores a null marker and readParcelable
     * then returns null, so callers must null-check it after unparcelling.
     */
    public IncomeInfo  incomeInfoV2;
    /**
     * arriveConsume and deliveryConsume are the only long fields and travel as 8-byte values, so
     * large magnitudes survive the round trip unchanged.
     */
    public long        arriveConsume;
    public long        deliveryConsume;
    /**
     * hasArrived is false after the no-argument constructor, as each primitive field here keeps
     * its Java default until assigned.
     */
    public boolean     hasArrived;

    /**
     * 到店时间超过 X 分钟后，广播倒计时显示
     */
    public String punctualRewardText;
    public int    timeout;               // 订单时间
    /**
     * 是否超过服务范围首页图标背景那种UI
     * 1:没有超过  2:超过 3:基站
     */
    public int    outOfDispatchingRange;

    public int    distanceForFee;

    public String leaveTm;   // 离店时间
    public String finishTm;  // 完成时间

    public String orderCancelReason;
    public String cancelPunishment;
    public String appealStatusText;
    public String appealId;
    public String complaintStatusText;
    public String complaintId;
    public String punishDate;
    public int    platformId;
    public String platformName;
    public int    stockOut;
    public int    difference;
    /**
     * May be null or empty, and writeToParcel keeps those two states distinct.
     */
    public List<String> balanceInfo;
    public int          hasFoodInfo;
    public double       collection;
    /**
     * Parcelled with the same byte encoding as hasArrived.
     */
    public boolean      isResident;      // 是否常驻订单
    public int          orderType;
    public double       notPaidAmount;
    public int          dispatchMode;
    public int          contractType;    // 是否是契约单，1 是，0 否
    public int          onlinePayType;   // 在线支付类型，2 第四方，11 余额宝
    /**
     * As a float it holds only about seven significant digits, so an amount like 0.1 is stored
     * approximately.
     */
    public float        paidAmount;      // 已支付金额，配送费+小费
    public String       orderIncomeRuleUrl;
    public String       shopId;
    public String       requireTm;       // 预计送达时间
    public String       fetchRequireTm;
    public int          btnValue;
    public String       predictIncome;
    /**
     * 预计配送费
     */
    public String       predictFee;
    public String       predictIntegral;
    /**
     * 到店距离
     */
    public String       distanceToShop;
    public String       distanceToCustomer;
    public String       weight;
    public String       punctualRewardMoney;
    public String       punctualRewardRequireTm;
    public String       fee;
    public String       arriveTm;        // 到店时间
    public String       getGoodsTm;      // 取货时间，如果未点击按钮取货，该字段为 0
    public String       cancelGoodsTm;
    public String       waybillNo;
    public String       arriveTmTips;
    public String       deliveryTmTips;
    public String       goodsMoney;
    public String       distanceToDestination;
    public String       customerName;
    public String       getGoodsTmTips;
    /**
     * Typed lists carry no class names, only elements rebuilt through the element type's CREATOR,
     * so each element must be exactly a TimeAssess, and likewise a LabelInstrcution below, for the
     * reads to line up.
     */
    public List<TimeAssess> timeAssessList;
    public List<LabelInstrcution> labelList2;

    public int    isAppointmentOrder; // 是否是预约单，0 不是，1 是
    public String goodsType;
    /**
     * Unlike labelList2, this list holds plain Strings and uses the string-list calls, so it needs
     * no CREATOR.
     */
    public List<String> labelList;
    public String targetUrl;
    public String agingText;        //剩余时效
    /**
     * foodsReady and foodsReadyReported use the byte encoding, and a freshly built object has both
     * false until they are set.
     */
    public boolean foodsReady;//多单打包菜品是否出餐
    public boolean foodsReadyReported;//多单打包餐品单独出餐是否报备
    public String channelId;
    public int    orderCount;
    public int    expressCount;
    public int    canceledOrderCount;
    public int    notScannedOrderCount;
    public String deliveredTm;
    public int    orderScanned;         //1:已扫码 2:已装框并扫码
    public int    orderAbnormal;
    public String orderAbnormalId;
    //物品名称
    public String goodsInfo;
    public int    hasGoodsPic;
    public int    goodsPicType;
    public String code;
    public String orderBarCode;
    public String oldIdStr;
    public String deliveredInfo;
    public String              orderAbnormalTm;
    public String              orderAbnormalReason;
    /**
     * goodsReport and printExpressInfo are nested Parcelables; each one's writeToParcel and
     * CREATOR must agree with each other, or each later field in this Parcel is read from the
     * wrong offset.
     */
    public GoodsReport         goodsReport;
    public PrintExpressInfo    printExpressInfo;
    //是否修改过配送时效, 0-未修改过, 1-已修改
    public int                 isModifyTime;
    //是否需要扫身份证
    public String              identityValidation;
    public String              unboxValidation;
    public String              checkPrice;
    public String              retWaybillNo;
    //加密过的顾客手机
    public String              overtCustomerTel;
    //加密过的店铺手机
    public String              overtShopTel;
    public Sop                 sop;
    public int                 operationType;
    public String              serialId;
    public int                 buttonType;
    //邀请码信息
    public InviteInfo          inviteUserInfo;
    public PrintPaper          printPaper;
    public PassBackWaybill     passBackWaybill;

    public int          showTakeFoodCode;
    public SerialInfo   serialInfo;
    /**
     * Unlike the other booleans, this one is parcelled as a full int; see writeToParcel and the
     * Parcel constructor for the matching encoding.
     */
    public boolean      overTmDialog;
    //是否有导航路线
    public int hasShopGuide;
    //合伙人批次单信息
    public BatchInfo hemaBatchInfo;
    /**
     * Typed list rebuilt with CustomerSiteInfo.CREATOR; a null list is written as a -1 length and
     * read back as null.
     */
    public List<CustomerSiteInfo> customerSiteInfo;
    //补提报团满信息
    public String fullBeiOrderInfo;

    /**
     * Returns 0, declaring no file descriptors in this object's own flattened content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Appends fields in one fixed order; the Parcel constructor must read them in that same order
     * and with the same types, because a Parcel stores no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: inserting a writeString here without a matching readString in the constructor
        // would make idStr read the inserted value and groupId read idStr's value, and the shift
        // would run on down to the last field.
        dest.writeString(this.id);
        dest.writeString(this.idStr);
        dest.writeString(this.groupId);
        dest.writeString(this.groupIdStr);
        dest.writeString(this.shopAddr);
        dest.writeString(this.shopTel);
        dest.writeString(this.shopName);
        dest.writeString(this.customerAddr);
        dest.writeString(this.oldCustomerAddr);
        dest.writeString(this.customerTel);
        dest.writeString(this.distributingfee);
        dest.writeString(this.subsidyfee);
        dest.writeString(this.payPrice);
        dest.writeString(this.chargePrice);
        // status is written as an int between Strings, and the reader finds it by its position,
        // not by its name.
        dest.writeInt(this.status);
        dest.writeString(this.btnText);
        dest.writeInt(this.shopLat);
        dest.writeInt(this.shopLng);
        dest.writeInt(this.customerLat);
        dest.writeInt(this.customerLng);
        dest.writeString(this.remark);
        dest.writeString(this.chargeUserPrice);
        dest.writeString(this.dispatchTm);
        dest.writeString(this.ticketUrl);
        // flags is passed on to nested writes so each nested object sees the same write context,
        // for example PARCELABLE_WRITE_RETURN_VALUE when this object is a return value.
        dest.writeParcelable(this.incomeInfoV2, flags);
        dest.writeLong(this.arriveConsume);
        dest.writeLong(this.deliveryConsume);
        // Byte encoding: hasArrived true writes 1 and false writes 0; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.hasArrived ? (byte) 1 : (byte) 0);
        dest.writeString(this.punctualRewardText);
        dest.writeInt(this.timeout);
        dest.writeInt(this.outOfDispatchingRange);
        dest.writeInt(this.distanceForFee);
        dest.writeString(this.leaveTm);
        dest.writeString(this.finishTm);
        dest.writeString(this.orderCancelReason);
        dest.writeString(this.cancelPunishment);
        dest.writeString(this.appealStatusText);
        dest.writeString(this.appealId);
        dest.writeString(this.complaintStatusText);
        dest.writeString(this.complaintId);
        dest.writeString(this.punishDate);
        dest.writeInt(this.platformId);
        dest.writeString(this.platformName);
        dest.writeInt(this.stockOut);
        dest.writeInt(this.difference);
        // A null balanceInfo is written as length -1, which createStringArrayList turns back into
        // null; an empty list writes length 0 and comes back empty.
        dest.writeStringList(this.balanceInfo);
        dest.writeInt(this.hasFoodInfo);
        // collection and notPaidAmount go through writeDouble and readDouble at full double
        // precision, unlike paidAmount below.
        dest.writeDouble(this.collection);
        dest.writeByte(this.isResident ? (byte) 1 : (byte) 0);
        dest.writeInt(this.orderType);
        dest.writeDouble(this.notPaidAmount);
        dest.writeInt(this.dispatchMode);
        dest.writeInt(this.contractType);
        dest.writeInt(this.onlinePayType);
        // Written with writeFloat, so the reader must use readFloat at the same position; a
        // readDouble there would consume 8 bytes instead of 4 and misalign all later fields.
        dest.writeFloat(this.paidAmount);
        dest.writeString(this.orderIncomeRuleUrl);
        dest.writeString(this.shopId);
        dest.writeString(this.requireTm);
        dest.writeString(this.fetchRequireTm);
        dest.writeInt(this.btnValue);
        dest.writeString(this.predictIncome);
        dest.writeString(this.predictFee);
        dest.writeString(this.predictIntegral);
        dest.writeString(this.distanceToShop);
        dest.writeString(this.distanceToCustomer);
        dest.writeString(this.weight);
        dest.writeString(this.punctualRewardMoney);
        dest.writeString(this.punctualRewardRequireTm);
        dest.writeString(this.fee);
        dest.writeString(this.arriveTm);
        dest.writeString(this.getGoodsTm);
        dest.writeString(this.cancelGoodsTm);
        dest.writeString(this.waybillNo);
        dest.writeString(this.arriveTmTips);
        dest.writeString(this.deliveryTmTips);
        dest.writeString(this.goodsMoney);
        dest.writeString(this.distanceToDestination);
        dest.writeString(this.customerName);
        dest.writeString(this.getGoodsTmTips);
        // Both typed lists write their size first, -1 for null, and then each element through its
        // own writeToParcel.
        dest.writeTypedList(this.timeAssessList);
        dest.writeTypedList(this.labelList2);
        dest.writeInt(this.isAppointmentOrder);
        dest.writeString(this.goodsType);
        dest.writeStringList(this.labelList);
        dest.writeString(this.targetUrl);
        dest.writeString(this.agingText);
        dest.writeByte(this.foodsReady ? (byte) 1 : (byte) 0);
        dest.writeByte(this.foodsReadyReported ? (byte) 1 : (byte) 0);
        dest.writeString(this.channelId);
        dest.writeInt(this.orderCount);
        dest.writeInt(this.expressCount);
        dest.writeInt(this.canceledOrderCount);
        dest.writeInt(this.notScannedOrderCount);
        dest.writeString(this.deliveredTm);
        dest.writeInt(this.orderScanned);
        dest.writeInt(this.orderAbnormal);
        dest.writeString(this.orderAbnormalId);
        dest.writeString(this.goodsInfo);
        dest.writeInt(this.hasGoodsPic);
        dest.writeInt(this.goodsPicType);
        dest.writeString(this.code);
        dest.writeString(this.orderBarCode);
        dest.writeString(this.oldIdStr);
        dest.writeString(this.deliveredInfo);
        dest.writeString(this.orderAbnormalTm);
        dest.writeString(this.orderAbnormalReason);
        // writeParcelable stores the concrete class name before the object, and readParcelable
        // later needs a class loader that can find that class.
        dest.writeParcelable(this.goodsReport, flags);
        dest.writeParcelable(this.printExpressInfo, flags);
        dest.writeInt(this.isModifyTime);
        dest.writeString(this.identityValidation);
        dest.writeString(this.unboxValidation);
        dest.writeString(this.checkPrice);
        dest.writeString(this.retWaybillNo);
        dest.writeString(this.overtCustomerTel);
        dest.writeString(this.overtShopTel);
        // sop, inviteUserInfo, printPaper and passBackWaybill are each nullable on their own, with
        // a null marker written in place of a missing object.
        dest.writeParcelable(this.sop, flags);
        dest.writeInt(this.operationType);
        dest.writeString(this.serialId);
        dest.writeInt(this.buttonType);
        dest.writeParcelable(this.inviteUserInfo, flags);

        dest.writeParcelable(this.printPaper, flags);
        dest.writeParcelable(this.passBackWaybill, flags);

        dest.writeInt(this.showTakeFoodCode);
        dest.writeParcelable(this.serialInfo, flags);
        // overTmDialog uses a 4-byte int instead of the byte used by the other booleans, so the
        // reader must match it with readInt.
        dest.writeInt(this.overTmDialog ? 1 : 0);
        dest.writeInt(this.hasShopGuide);
        dest.writeParcelable(this.hemaBatchInfo, flags);
        dest.writeTypedList(this.customerSiteInfo);
        // New fields appended after this one must also be read at the end of the constructor,
        // after fullBeiOrderInfo.
        dest.writeString(this.fullBeiOrderInfo);
    }

    /**
     * No-argument constructor for building an order directly; all fields start at null, 0 or
     * false.
     */
    public OrderDetails() {}

    /**
     * Rebuilds an order by reading in exactly writeToParcel's order; CREATOR.createFromParcel
     * calls it.
     */
    protected OrderDetails(Parcel in) {
        // Each read consumes the bytes of the matching write, so reading a Parcel that
        // writeToParcel did not produce yields meaningless values.
        this.id = in.readString();
        this.idStr = in.readString();
        this.groupId = in.readString();
        this.groupIdStr = in.readString();
        this.shopAddr = in.readString();
        this.shopTel = in.readString();
        this.shopName = in.readString();
        this.customerAddr = in.readString();
        this.oldCustomerAddr = in.readString();
        this.customerTel = in.readString();
        this.distributingfee = in.readString();
        this.subsidyfee = in.readString();
        this.payPrice = in.readString();
        this.chargePrice = in.readString();
        this.status = in.readInt();
        this.btnText = in.readString();
        this.shopLat = in.readInt();
        this.shopLng = in.readInt();
        this.customerLat = in.readInt();
        this.customerLng = in.readInt();
        this.remark = in.readString();
        this.chargeUserPrice = in.readString();
        this.dispatchTm = in.readString();
        this.ticketUrl = in.readString();
        // The class loader lets readParcelable resolve the class name stored by writeParcelable;
        // when a null marker was stored, it returns null instead of an object.
        this.incomeInfoV2 = in.readParcelable(IncomeInfo.class.getClassLoader());
        this.arriveConsume = in.readLong();
        this.deliveryConsume = in.readLong();
        // Any nonzero byte reads as true, so only the 0 written for false yields false.
        this.hasArrived = in.readByte() != 0;
        this.punctualRewardText = in.readString();
        this.timeout = in.readInt();
        this.outOfDispatchingRange = in.readInt();
        this.distanceForFee = in.readInt();
        this.leaveTm = in.readString();
        this.finishTm = in.readString();
        this.orderCancelReason = in.readString();
        this.cancelPunishment = in.readString();
        this.appealStatusText = in.readString();
        this.appealId = in.readString();
        this.complaintStatusText = in.readString();
        this.complaintId = in.readString();
        this.punishDate = in.readString();
        this.platformId = in.readInt();
        this.platformName = in.readString();
        this.stockOut = in.readInt();
        this.difference = in.readInt();
        // Returns null when the stored length is -1, otherwise a new ArrayList of that many
        // Strings.
        this.balanceInfo = in.createStringArrayList();
        this.hasFoodInfo = in.readInt();
        this.collection = in.readDouble();
        this.isResident = in.readByte() != 0;
        this.orderType = in.readInt();
        this.notPaidAmount = in.readDouble();
        this.dispatchMode = in.readInt();
        this.contractType = in.readInt();
        this.onlinePayType = in.readInt();
        this.paidAmount = in.readFloat();
        this.orderIncomeRuleUrl = in.readString();
        this.shopId = in.readString();
        this.requireTm = in.readString();
        this.fetchRequireTm = in.readString();
        this.btnValue = in.readInt();
        this.predictIncome = in.readString();
        this.predictFee = in.readString();
        this.predictIntegral = in.readString();
        this.distanceToShop = in.readString();
        this.distanceToCustomer = in.readString();
        this.weight = in.readString();
        this.punctualRewardMoney = in.readString();
        this.punctualRewardRequireTm = in.readString();
        this.fee = in.readString();
        this.arriveTm = in.readString();
        this.getGoodsTm = in.readString();
        this.cancelGoodsTm = in.readString();
        this.waybillNo = in.readString();
        this.arriveTmTips = in.readString();
        this.deliveryTmTips = in.readString();
        this.goodsMoney = in.readString();
        this.distanceToDestination = in.readString();
        this.customerName = in.readString();
        this.getGoodsTmTips = in.readString();
        // createTypedArrayList builds each element through the given CREATOR and keeps any element
        // that writeTypedList marked as null as null.
        this.timeAssessList = in.createTypedArrayList(TimeAssess.CREATOR);
        this.labelList2 = in.createTypedArrayList(LabelInstrcution.CREATOR);
        this.isAppointmentOrder = in.readInt();
        this.goodsType = in.readString();
        this.labelList = in.createStringArrayList();
        this.targetUrl = in.readString();
        this.agingText = in.readString();
        this.foodsReady = in.readByte() != 0;
        this.foodsReadyReported = in.readByte() != 0;
        this.channelId = in.readString();
        this.orderCount = in.readInt();
        this.expressCount = in.readInt();
        this.canceledOrderCount = in.readInt();
        this.notScannedOrderCount = in.readInt();
        this.deliveredTm = in.readString();
        this.orderScanned = in.readInt();
        this.orderAbnormal = in.readInt();
        this.orderAbnormalId = in.readString();
        this.goodsInfo = in.readString();
        this.hasGoodsPic = in.readInt();
        this.goodsPicType = in.readInt();
        this.code = in.readString();
        this.orderBarCode = in.readString();
        this.oldIdStr = in.readString();
        this.deliveredInfo = in.readString();
        this.orderAbnormalTm = in.readString();
        this.orderAbnormalReason = in.readString();
        this.goodsReport = in.readParcelable(GoodsReport.class.getClassLoader());
        this.printExpressInfo = in.readParcelable(PrintExpressInfo.class.getClassLoader());
        this.isModifyTime = in.readInt();
        this.identityValidation = in.readString();
        this.unboxValidation = in.readString();
        this.checkPrice = in.readString();
        this.retWaybillNo = in.readString();
        this.overtCustomerTel = in.readString();
        this.overtShopTel = in.readString();
        this.sop = in.readParcelable(Sop.class.getClassLoader());
        this.operationType = in.readInt();
        this.serialId = in.readString();
        this.buttonType = in.readInt();
        this.inviteUserInfo = in.readParcelable(InviteInfo.class.getClassLoader());

        this.printPaper = in.readParcelable(PrintPaper.class.getClassLoader());
        this.passBackWaybill = in.readParcelable(PassBackWaybill.class.getClassLoader());

        this.showTakeFoodCode = in.readInt();
        this.serialInfo = in.readParcelable(SerialInfo.class.getClassLoader());
        // Only an int of exactly 1 gives true; for example, a stored 2 would read as false,
        // whereas the byte-based booleans above treat any nonzero value as true.
        this.overTmDialog = in.readInt() == 1 ? true : false;
        this.hasShopGuide = in.readInt();
        this.hemaBatchInfo = in.readParcelable(BatchInfo.class.getClassLoader());
        this.customerSiteInfo = in.createTypedArrayList(CustomerSiteInfo.CREATOR);
        // This last read mirrors the last write, and after it the Parcel position sits just past
        // this object's data.
        this.fullBeiOrderInfo = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild OrderDetails from a Parcel, for
     * example when an order is passed inside an Intent or Bundle.
     */
    public static final Creator<OrderDetails> CREATOR = new Creator<OrderDetails>() {
        @Override
        public OrderDetails createFromParcel(Parcel source) {return new OrderDetails(source);}

        // Allocates an array of the requested size with all entries null, for unparcelling
        // OrderDetails arrays.
        @Override
        public OrderDetails[] newArray(int size) {return new OrderDetails[size];}
    };
}
