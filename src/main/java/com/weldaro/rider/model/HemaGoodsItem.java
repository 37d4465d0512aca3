/*
 * Plain holder for one goods row in a picking list: group, goods and SKU ids, image, names,
 * barcode, placed quantity text, and int flags such as stockOut and isRejectable.
 */
package com.weldaro.rider.model;

public class HemaGoodsItem {

    public String groupId;
    public String groupName;
    public String goodsId;
    public String skuId;
    public String imgUrl;
    public String goodsName;
    public String pickingGoods;
    public String barcode;

    /**
     * placeGoods : 2件
     * stockOut : 无货回传0 非无货回传1
     */

    public String placeGoods;
    public int stockOut;

    public int mistake;

    public int difference;

    /**
     * isRejectable : 1 可驳回 0 不可驳回
     */

    public int secret;
    public int isRejectable;

    /**
     * btnText 确定/称重
     */

    public String btnText;
}
