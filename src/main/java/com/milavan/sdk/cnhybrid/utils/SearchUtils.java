/*
 * Filters order items by a search text, taking them from one of two sources chosen by
 * Switcher.NEWPAI_LIST. When the flag is set, the items come from OfflineManager cards. Otherwise
 * they are the order lists nested under each Aoi group held by OrderDataUtils. search matches a
 * substring of the address, name, mobile or any waybill number. searchCode needs one waybill
 * number to equal the text exactly. Results keep source order, and an empty text or empty source
 * gives a new empty list rather than null.
 */
package com.milavan.sdk.cnhybrid.utils;

import android.text.TextUtils;

import com.milavan.component.offline.OfflineManager;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.milavan.hunter.util.CollectionUtils;
import com.weldaro.phone.android.mobilesdk.common_util.OrderDataUtils;
import com.weldaro.rider.model.Aoi;
import com.weldaro.rider.model.CangPeiOrderItem;

import java.util.ArrayList;
import java.util.List;

public class SearchUtils {

    /**
     * Fields are checked in the order address, name, mobile, then waybill numbers, with
     * case-sensitive String.contains. For example, filter "138" matches mobile "13812345678", and
     * the item is added once even if a waybill number also contains "138".
     */
    public static List<CangPeiOrderItem> search(String filterText){
        // The flag is tested before the empty-text check because searchInWaitSend does its own
        // empty checks.
        if (Switcher.NEWPAI_LIST){
            return searchInWaitSend(filterText);
        }

        List<CangPeiOrderItem> oiList = new ArrayList<>();
        if (TextUtils.isEmpty(filterText)){
            return oiList;
        }

        // The groups are read from the OrderDataUtils singleton on each call and are not copied.
        List<Aoi> groupList = getProcessingCacheData();

        if (groupList == null || groupList.isEmpty()){
            return oiList;
        }

        final int groupListSize = groupList.size();
        List<CangPeiOrderItem> childList;
        for(int i = 0; i < groupListSize; ++i){
            childList = groupList.get(i).orderList;
            // A group with a null or empty orderList adds nothing, and the loop moves on to the
            // next group.
            if (childList == null || childList.isEmpty()) {
                continue;
            }

            final int childListSize = childList.size();
            for(int j = 0; j < childListSize; ++j){
                CangPeiOrderItem orderItem = childList.get(j);

                //搜索条件1：收件人地址
                if (orderItem.toAddress != null && orderItem.toAddress.contains(filterText)){
                    oiList.add(orderItem);
                    // Each continue after an add moves to the next item, so an item whose several
                    // fields match is still listed once.
                    continue;
                }

                //搜索条件2：收件人名称
                if (orderItem.toName != null && orderItem.toName.contains(filterText)){
                    oiList.add(orderItem);
                    continue;
                }

                //搜索条件4：收件人手机号码
                if (orderItem.mobile != null && orderItem.mobile.contains(filterText)){
                    oiList.add(orderItem);
                    continue;
                }

                //搜索条件3：订单条码号
                List<String> orderCodeList = orderItem.waybillNoList;
                if(orderCodeList != null && !orderCodeList.isEmpty()){
                    for(int k = 0, orderCodeListSize = orderCodeList.size(); k < orderCodeListSize; ++k){
                        if (orderCodeList.get(k).contains(filterText)){
                            oiList.add(orderItem);
                            // Breaking on the first matching waybill number keeps an item with
                            // several matching numbers from being added more than once.
                            break;
                        }
                    }
                }
            }
        }

        return oiList;
    }

    /**
     * Unlike search, only waybill numbers count, and they must match exactly. A text of "SF123"
     * matches a waybill "SF123" but not "SF1234".
     */
    public static List<CangPeiOrderItem> searchCode(String filterText){
        if (Switcher.NEWPAI_LIST){
            return searchCodeInWaitSend(filterText);
        }

        List<CangPeiOrderItem> oiList = new ArrayList<>();
        if (TextUtils.isEmpty(filterText)){
            return oiList;
        }

        List<Aoi> groupList = getProcessingCacheData();

        if (groupList == null || groupList.isEmpty()){
            return oiList;
        }

        final int groupListSize = groupList.size();
        List<CangPeiOrderItem> childList;
        for(int i = 0; i < groupListSize; ++i){
            childList = groupList.get(i).orderList;
            if (childList == null || childList.isEmpty()) {
                continue;
            }

            final int childListSize = childList.size();
            for(int j = 0; j < childListSize; ++j){
                CangPeiOrderItem orderItem = childList.get(j);


                //搜索条件3：订单条码号(完全匹配)
                List<String> orderCodeList = orderItem.waybillNoList;
                if(orderCodeList != null && !orderCodeList.isEmpty()){
                    for(int k = 0, orderCodeListSize = orderCodeList.size(); k < orderCodeListSize; ++k){
                        if (orderCodeList.get(k).equals(filterText)){
                            oiList.add(orderItem);
                            break;
                        }
                    }
                }
            }
        }

        return oiList;
    }

    /**
     * Single source of Aoi groups for both methods that do not use the flag.
     */
    private static List<Aoi> getProcessingCacheData(){
        return OrderDataUtils.getInstance().getAoiList();
    }


    /**
     * Called by search when the flag is set. It can also be called directly, in which case the
     * flag is not consulted. The cards are fetched before the empty-text check, so the fetch
     * happens even for an empty filter.
     */
    public static List<CangPeiOrderItem> searchInWaitSend(String filterText){
        List<CangPeiOrderItem> oiList = new ArrayList<>();
        // 2：待发送状态的卡片
        List<ICard> data = OfflineManager.getInstance().getAllCards(2);
        if (TextUtils.isEmpty(filterText) ||  CollectionUtils.isEmpty(data)){
            return oiList;
        }

        for (ICard card : data) {
            // Cards of other types share the list, so they are skipped rather than cast.
            if (!(card instanceof CangPeiOrderItem)){
                continue;
            }
            CangPeiOrderItem orderItem = (CangPeiOrderItem) card;
            //搜索条件1：收件人地址
            if (orderItem.toAddress != null && orderItem.toAddress.contains(filterText)){
                oiList.add(orderItem);
                continue;
            }

            //搜索条件2：收件人名称
            if (orderItem.toName != null && orderItem.toName.contains(filterText)){
                oiList.add(orderItem);
                continue;
            }

            //搜索条件4：收件人手机号码
            if (orderItem.mobile != null && orderItem.mobile.contains(filterText)){
                oiList.add(orderItem);
                continue;
            }

            //搜索条件3：订单条码号
            List<String> orderCodeList = orderItem.waybillNoList;
            if(CollectionUtils.isNotEmpty(orderCodeList)){
                for(String orderCode : orderCodeList){
                    if (orderCode.contains(filterText)){
                        oiList.add(orderItem);
                        break;
                    }
                }
            }

        }

        return oiList;
    }

    /**
     * Exact-match counterpart of searchInWaitSend, reached from searchCode when the flag is set.
     */
    public static List<CangPeiOrderItem> searchCodeInWaitSend(String filterText){
        List<CangPeiOrderItem> oiList = new ArrayList<>();
        // 2：待发送状态的卡片
        List<ICard> data = OfflineManager.getInstance().getAllCards(2);
        if (TextUtils.isEmpty(filterText) ||  CollectionUtils.isEmpty(data)){
            return oiList;
        }
        for (ICard card : data) {
            if (!(card instanceof CangPeiOrderItem)){
                continue;
            }
            CangPeiOrderItem orderItem = (CangPeiOrderItem) card;

            //搜索条件3：订单条码号(完全匹配)
            List<String> orderCodeList = orderItem.waybillNoList;
            if(CollectionUtils.isNotEmpty(orderCodeList)){
                for(String orderCode : orderCodeList){
                    if (orderCode.equals(filterText)){
                        oiList.add(orderItem);
                        break;
                    }
                }
            }
        }

        return oiList;
    }
}
