/*
 * Holds one rider order, with its shop, customer, money, timing, label and button fields, and lets
 * it pass between Android components as a Parcelable. writeToParcel writes the fields in one fixed
 * sequence, and CREATOR.createFromParcel reads them back in exactly that sequence into a new
 * instance, because a Parcel stores values by position, not by name. Nested shop, notify-list and
 * waybill objects go through their own Parcelable code, and lists go through writeList and
 * readArrayList. Booleans travel as ints and dates as longs. Several fields are never written, so
 * a copy rebuilt from a parcel holds their Java defaults.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Date;

public class OrderItem implements Parcelable {

    public String id;
    public String groupId;// 订单组ID
    public String income; //骑手可得
    public String advance;
    /**
     * Not written to the parcel, so a copy rebuilt from a parcel reads 0 here.
     */
    public int contractType;// 合同类型

    public String customerAddr;
    public String oldCustomerAddr;

    public int status; //0已发布，待骑手抢单；1配送中；2配送完成
    public int typeStatus;

    public long sinceObtained;
    public String customerTel;

    /**
     * Not parcelled; a rebuilt copy holds 0.
     */
    public long leaveTm; //去接单

    /**
     * Not parcelled, so a copy rebuilt from a parcel always starts with this set to false.
     */
    public boolean isOrderSelected;

    public int customerLat; //客户位置的纬度
    public int customerLng; //客户位置的经度

    public int urge;
    public String serialId;// 内部订单ID
    public String punctualTm;// 期望配送时间 标签字段
    public ArrayList<LabelInfo> labelList; //标签

    // 以下为预约单新增
    public int type; //订单类型	0=即时订单,1=预约单
    public String requireTm; //用户期望送达时间（e.g：18:07-18:53）【该值提示用】

    /**
     * fastjson maps this date to and from text in the given pattern; inside a parcel it travels as
     * epoch milliseconds instead.
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    public Date serviceTm; //骑手可以开始提货的时间

    public String punctualAmount;
    public String collection;

    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    public Date punctualTm2;
    public double collection2;
    /**
     * Not parcelled, unlike collection2; it reads 0.0 after a parcel round trip.
     */
    public double notPaidAmount;
    // 以上为预约单新增

    public String locatorNo;//订单的定位码
    public String waybillNo;// 新增运单号
    public String elemeWaybillNo;// 饿了么运单号
    public OrderShopItem shopInfo;
    //骑手当前位置与骑手收件地址之间的距离 单位：米
    public String distanceToCustomer;
    //用户要求骑手送达的时间
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    public Date requireTm2;
    /**
     * Not parcelled; null in a copy rebuilt from a parcel.
     */
    public String searchText;//搜索关键词

    //以下集合点新增
    public int dispatchMode;
    public long arriveTm;
    public int onlinePayType;//是否在线支付，1表示在线支付，0表示非在线支付
    public float paidAmount;// 已付金额
    public String customerName;//收件人姓名
    public NotifyList notifyList;//通知列表

    public String reminderNotify; //订单提醒文案
    public String distanceToShop; // 骑手当前位置与骑手取件地址之间的距离 单位：米

    public int isTelIcon;//是否显示电话按钮图标
    public int orderType;//订单分类(国国)
    public PassBackWaybill passBackWaybill; //运单回传信息
    public int mapToShop; //点击抢单后去地图展示的 按钮状态  0 去商家  1 去客户

    public String oldDistanceToCustomer; //老版本的距离
    //以上集合点新增

    //以下两个搜索接口新增
    public String fetchRequireTm;//卖家期望提货时间
    public int remainDeliveryTime;//剩余配送时长
    //以上两个搜索接口新增

    //以下搜索接口新增
    public int remainFetchTime;// 剩余取货时长
    public int platformId; // 平台id，org给定
    public String platformName; // 平台名称
    public String fee;  // 保价费
    public int payStatus; // 支付状态 0：渠道侧已支付，待物流平台支付。1：只做通知用，物流平台已进行在线支付
    public int isAppointmentOrder;//是否预约单 0非预约单；1是预约单

    public String targetUrl; // 目标页面链接
    public int orderCount;  // 订单个数

    public int orderScanned;  // 1 非唯一性订单:不需要扫码 0 唯一性 订单:需要扫码

    public int btnValue;  // 按钮样式,0：默认；1：黑色；2：橙色；

    public int redPacket; //是否虚拟品，1 是 0 否

    public String abnormalReasonId;//骑手选择的异常原因id
    public String abnormalReasonText;//骑手选择的异常原因文案
    //以上搜索接口新增

    //以下为商城订单新增
    public String totalIncome; //骑手可赚到的 总提成，含其他
    public boolean orderOvertime; //是否超时单
    public String punishDesc; //惩罚文案
    public String integral;   //该订单共赚积分
    public ArrayList<LabelBean> newLabelList; //快递单面单标签

    /**
     * Not parcelled, unlike btnList; null in a copy rebuilt from a parcel.
     */
    public String btnText;   //取货码标题
    public ArrayList<ButtonItem> btnList;

    public String goodsInfo;  // 商城订单商品信息
    public boolean overTmDialog; //商城订单超时，弹窗显示
    public String goodsDetail;
    public String remarkInfo;

    
    /**
     * Returns 0 because no field written here is a file descriptor, which is the only thing this
     * flag reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write has a matching read at the same position in createFromParcel. Inserting, removing
     * or reordering one write without the same change on the read side shifts every later value
     * onto the wrong field. Appending a new field at the end on both sides keeps all earlier
     * positions unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(groupId);
        dest.writeString(income);
        dest.writeString(advance);
        dest.writeString(customerAddr);
        dest.writeString(oldCustomerAddr);
        dest.writeInt(status);
        dest.writeInt(typeStatus);
        dest.writeLong(sinceObtained);
        dest.writeString(customerTel);
        dest.writeInt(customerLat);
        dest.writeInt(customerLng);
        dest.writeInt(urge);
        dest.writeString(serialId);
        dest.writeString(punctualTm);
        // writeList stores the size and then each element through writeValue; a null list is
        // written as size -1 and read back as null.
        dest.writeList(labelList);

        // 预约单新增
        dest.writeString(requireTm);
        // A null date is written as 0, so it comes back as a non-null Date at epoch 0, not as
        // null.
        dest.writeLong(serviceTm != null ? serviceTm.getTime() : 0);
        dest.writeString(punctualAmount);
        dest.writeString(collection);
        dest.writeLong(punctualTm2 != null ? punctualTm2.getTime() : 0);
        dest.writeDouble(collection2);
        // 预约单新增

        dest.writeString(locatorNo);
        dest.writeString(waybillNo);
        dest.writeString(elemeWaybillNo);
        // writeParcelable stores the object's class name before its data, and readParcelable uses
        // that name with the given class loader to rebuild it; a null shopInfo is written as a
        // null marker and reads back as null.
        dest.writeParcelable(shopInfo, flags);
        dest.writeString(distanceToCustomer);
        dest.writeLong(requireTm2 != null ? requireTm2.getTime() : 0);

        //集合点新增
        dest.writeInt(dispatchMode);
        dest.writeLong(arriveTm);
        dest.writeInt(onlinePayType);
        dest.writeFloat(paidAmount);
        dest.writeString(customerName);
        dest.writeParcelable(notifyList, flags);
        dest.writeString(reminderNotify);
        dest.writeString(distanceToShop);
        //集合点新增

        //以下两个搜索接口新增
        dest.writeString(fetchRequireTm);
        dest.writeInt(remainDeliveryTime);
        //以上两个搜索接口新增

        // 以下搜索接口新增
        dest.writeInt(remainFetchTime);
        dest.writeInt(platformId);
        dest.writeString(platformName);
        dest.writeString(fee);
        dest.writeInt(payStatus);
        dest.writeInt(isAppointmentOrder);
        dest.writeString(totalIncome);  //商城字段  总收入
        // Booleans are written as 1 or 0; the reader maps only 1 back to true.
        dest.writeInt(orderOvertime ? 1 : 0); //是否超时单
        dest.writeString(punishDesc); //超时描述
        dest.writeString(integral); //积分奖励

        dest.writeList(newLabelList);
        dest.writeString(targetUrl);

        dest.writeInt(orderCount);
        dest.writeInt(orderScanned);
        dest.writeInt(orderType);
        dest.writeInt(btnValue);
        dest.writeInt(redPacket);
        dest.writeString(goodsInfo);
        dest.writeParcelable(passBackWaybill, flags);
        dest.writeInt(overTmDialog ? 1 : 0);
        dest.writeInt(isTelIcon);
        dest.writeList(btnList);
        dest.writeInt(mapToShop);
        dest.writeString(oldDistanceToCustomer);//老版本的距离,客户地址到商铺地址的距离
        dest.writeString(goodsDetail);//超重订单提示信息
        dest.writeString(remarkInfo);// 备注信息

        // 缺货核查
        dest.writeString(abnormalReasonId);
        dest.writeString(abnormalReasonText);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild OrderItem
     * instances, so it must keep that name and those modifiers.
     */
    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {

        // Builds a new OrderItem and fills it in the same order writeToParcel used. Each read must
        // match the write type at that position: sinceObtained is written with writeLong, so it
        // must be read with readLong. A mismatch misaligns every field after it.
        @Override
        public OrderItem createFromParcel(Parcel source) {
            OrderItem item = new OrderItem();
            item.id = source.readString();
            item.groupId = source.readString();
            item.income = source.readString();
            item.advance = source.readString();
            item.customerAddr = source.readString();
            item.oldCustomerAddr = source.readString();
            item.status = source.readInt();
            item.typeStatus = source.readInt();
            item.sinceObtained = source.readLong();
            item.customerTel = source.readString();
            item.customerLat = source.readInt();
            item.customerLng = source.readInt();
            item.urge = source.readInt();
            item.serialId = source.readString();
            item.punctualTm = source.readString();
            // Element classes are resolved through LabelInfo's class loader; readArrayList returns
            // a new ArrayList, or null when a null list was written.
            item.labelList = source.readArrayList(LabelInfo.class.getClassLoader());

            // 预约单新增
            item.requireTm = source.readString();
            // Wraps the stored value even when it is 0, so a date that was null before writing
            // reads back as the epoch.
            item.serviceTm = new Date(source.readLong());
            item.punctualAmount = source.readString();
            item.collection = source.readString();
            item.punctualTm2 = new Date(source.readLong());
            item.collection2 = source.readDouble();
            // 预约单新增

            item.locatorNo = source.readString();
            item.waybillNo = source.readString();
            item.elemeWaybillNo = source.readString();
            // OrderShopItem's class loader resolves the class name that writeParcelable stored,
            // and OrderShopItem.CREATOR then reads the shop fields in its own order.
            item.shopInfo = (OrderShopItem) source.readParcelable(OrderShopItem.class.getClassLoader());
            item.distanceToCustomer = source.readString();
            item.requireTm2 = new Date(source.readLong());

            //集合点新增
            item.dispatchMode = source.readInt();
            item.arriveTm = source.readLong();
            item.onlinePayType = source.readInt();
            item.paidAmount = source.readFloat();
            item.customerName = source.readString();
            item.notifyList = source.readParcelable(NotifyList.class.getClassLoader());
            item.reminderNotify = source.readString();
            item.distanceToShop = source.readString();
            //集合点新增

            //以下两个搜索接口新增
            item.fetchRequireTm = source.readString();
            item.remainDeliveryTime = source.readInt();
            //以上两个搜索接口新增

            //以下搜索接口新增
            item.remainFetchTime = source.readInt();
            item.platformId = source.readInt();
            item.platformName = source.readString();
            item.fee = source.readString();
            item.payStatus = source.readInt();
            item.isAppointmentOrder = source.readInt();
            item.totalIncome = source.readString(); //商城订单 总收入
            // Only an exact 1 becomes true; 0 or any other int gives false.
            item.orderOvertime = source.readInt() == 1 ? true : false;
            item.punishDesc = source.readString(); // 惩罚情况文案
            item.integral = source.readString();   //积分
            item.newLabelList = source.readArrayList(LabelBean.class.getClassLoader());
            item.targetUrl = source.readString();

            item.orderCount = source.readInt();
            item.orderScanned = source.readInt();
            item.orderType = source.readInt();
            item.btnValue = source.readInt();
            item.redPacket = source.readInt();
            item.goodsInfo = source.readString();
            item.passBackWaybill = source.readParcelable(PassBackWaybill.class.getClassLoader());
            item.overTmDialog = source.readInt() == 1 ? true : false;
            item.isTelIcon = source.readInt();
            item.btnList = source.readArrayList(ButtonItem.class.getClassLoader());
            item.mapToShop = source.readInt();
            item.oldDistanceToCustomer = source.readString();
            item.goodsDetail = source.readString();// 超重订单提示信息
            item.remarkInfo = source.readString();// 备注信息

            // 缺货核查
            item.abnormalReasonId = source.readString();
            // This is the last read. The parcel position then sits just past this object's data,
            // which matters when the OrderItem is nested in a larger parcel and other values
            // follow it.
            item.abnormalReasonText = source.readString();
            return item;
        }

        // Lets Parcel build typed OrderItem arrays; the entries start as null until filled.
        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }

    };
}
