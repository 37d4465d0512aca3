/*
 * Describes the shop side of an order: address, coordinates, phone, counters, timing and platform
 * display fields. It is passed between components as a Parcelable, including when nested inside
 * OrderItem. writeToParcel and CREATOR.createFromParcel handle the fields in one shared order that
 * differs from the declaration order, so the two must change together. bubbleVisibility is skipped
 * by fastjson deserialization and is not parcelled, so it keeps its View.GONE default both after
 * parsing and after a parcel round trip.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class OrderShopItem implements Parcelable {

    public String shopId;
    public String shopAddr;
    public String shopName;
    public int orderNum;
    public int channel;

    public int shopLat; //商家坐标----时/分/秒/毫秒/微妙
    public int shopLng; //商家坐标

    public String shopTel;
    public ArrayList<String> notTyped; // 未上报异常

    public int platformId;//平台id
    public int virtualShop; //1虚拟商铺 0真实商铺

    //获取包裹的剩余时间
    public long remainTime;
    //解救订单当剩余数量
    public int remainNum;
    //已领取数量
    public int finishedNum;
    //超时状态
    public int exceedStatus;
    //超时阀值
    public int orderNumThreshold;
    public String feeReductionRatio;//自配时承接减免的百分比

    //以下为组装数据 不参与解析
    @JSONField(deserialize=false)
    public int bubbleVisibility = View.GONE;

    public String platformName; //平台的名称
    public boolean hasModify; //电话是否显示修改图标
    public String platformDesc;  //平台描述
    public ArrayList<LabelInfo> labelList; //针对平台的标签功能
    public String shopHeaderPicUrl;  // 商户logo
    public ArrayList<String> notObtained;  // 未领取分拣任务

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order is what matters, not the declaration order. remainNum is written after
     * feeReductionRatio, and platformId and virtualShop come last; createFromParcel reads each of
     * them at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopId);
        dest.writeString(shopAddr);
        dest.writeString(shopName);
        dest.writeInt(orderNum);
        dest.writeInt(channel);
        dest.writeInt(shopLat);
        dest.writeInt(shopLng);
        dest.writeString(shopTel);
        // A null string list is written as size -1 and read back as null; otherwise each entry is
        // written through writeValue.
        dest.writeList(notTyped);
        dest.writeLong(remainTime);
        dest.writeInt(finishedNum);
        dest.writeInt(exceedStatus);
        dest.writeInt(orderNumThreshold);
        dest.writeString(feeReductionRatio);
        dest.writeInt(remainNum);

        dest.writeString(platformName);
        // Written as 1 or 0; only 1 reads back as true.
        dest.writeInt(hasModify ? 1 : 0);
        dest.writeString(platformDesc);
        dest.writeList(labelList);
        dest.writeString(shopHeaderPicUrl);
        dest.writeList(notObtained);
        dest.writeInt(platformId);
        dest.writeInt(virtualShop);
    }

    public static final Parcelable.Creator<OrderShopItem> CREATOR = new Creator<OrderShopItem>() {
        // Fills a new instance in the exact write order. For example, shopLat and shopLng are both
        // read with readInt right after channel, matching their writeInt calls.
        @Override
        public OrderShopItem createFromParcel(Parcel source) {
            OrderShopItem item = new OrderShopItem();
            item.shopId = source.readString();
            item.shopAddr = source.readString();
            item.shopName = source.readString();
            item.orderNum = source.readInt();
            item.channel = source.readInt();
            item.shopLat = source.readInt();
            item.shopLng = source.readInt();
            item.shopTel = source.readString();
            // String needs no class loading, so the loader passed here plays no part for a list of
            // plain strings.
            item.notTyped = source.readArrayList(String.class.getClassLoader());
            item.remainTime = source.readLong();
            item.finishedNum = source.readInt();
            item.exceedStatus = source.readInt();
            item.orderNumThreshold = source.readInt();
            item.feeReductionRatio = source.readString();
            item.remainNum = source.readInt();

            item.platformName = source.readString(); //平台的名称
            item.hasModify = source.readInt() == 1 ? true :false;
            item.platformDesc = source.readString();  //平台描述
            item.labelList =  source.readArrayList(LabelInfo.class.getClassLoader());
            item.shopHeaderPicUrl = source.readString();
            item.notObtained =  source.readArrayList(String.class.getClassLoader());
            item.platformId = source.readInt();
            item.virtualShop = source.readInt();
            return item;
        }

        @Override
        public OrderShopItem[] newArray(int size) {
            return new OrderShopItem[size];
        }
    };
}
