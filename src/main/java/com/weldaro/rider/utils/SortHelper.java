/*
 * Orders courier items by straight-line distance from the rider, and opens the group list and
 * pin-to-top pages. floorSort and timeSensitiveSort read the rider position from
 * DwdRiderApplication.lat/lng and destinations from toLat/toLng. Both are micro-degrees divided by
 * 1e6 and measured with AMapUtils.calculateLineDistance. toGroupManager builds router params from
 * offline cards and the target card, opens the group list and sends a tracking event.
 * toAdjustSortTopOrders packs pinned orders into JSON for OrderSortListActivity.
 */
package com.weldaro.rider.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.util.PaiOrderHelper;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.TimeData;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.weldaro.rider.activity.order.OrderSortListActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.CangPeiOrderItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 排序助手函数
 */
public class SortHelper {
    /**
     * roundmap排序剩余的残配单
     */
    public static List<CangPeiOrderItem> floorSort(List<CangPeiOrderItem> orderList) {
        // Null or empty input returns this empty list.
        List<CangPeiOrderItem> result = new ArrayList<>();
        if (orderList != null && !orderList.isEmpty()) {
            // Groups keep first-seen order here, and the stable sort below keeps that order
            // between groups that tie on distance.
            Map<String, ArrayList<CangPeiOrderItem>> hash = new LinkedHashMap<>();
            for (CangPeiOrderItem order : orderList) {
                String houseNo = order.houseNo;
                // Orders without houseNo are grouped by groupId; if both are null, they share the
                // null key.
                if (houseNo == null) {
                    houseNo = order.groupId;
                }
                ArrayList<CangPeiOrderItem> array = hash.get(houseNo);
                if (array == null) {
                    array = new ArrayList<>();
                    hash.put(houseNo, array);
                }
                array.add(order);
            }
            // For example, lat 31230000 becomes 31.23 degrees. The position is read once, so every
            // comparison uses the same point.
            LatLng riderLatLng = new LatLng(DwdRiderApplication.lat / 1e6, DwdRiderApplication.lng / 1e6);
            ArrayList<FloorItem> array = new ArrayList<>(hash.size());
            for (Map.Entry<String, ArrayList<CangPeiOrderItem>> entry : hash.entrySet()) {
                ArrayList<CangPeiOrderItem> temp = entry.getValue();
                if (temp != null && !temp.isEmpty()) {
                    // A single order needs no sorting and alone locates its group.
                    if (temp.size() == 1) {
                        array.add(new FloorItem(entry.getKey(), new LatLng(temp.get(0).toLat / 1e6, temp.get(0).toLng / 1e6)));
                    } else {
                        // Sorts the group list held in hash in place, nearest destination first.
                        // The concatenation below then emits each group already ordered, and its
                        // first element stands for the whole group.
                        Collections.sort(temp, (o1, o2) -> {
                            float f1 = AMapUtils.calculateLineDistance(new LatLng(o1.toLat / 1e6, o1.toLng / 1e6), riderLatLng);
                            float f2 = AMapUtils.calculateLineDistance(new LatLng(o2.toLat / 1e6, o2.toLng / 1e6), riderLatLng);
                            if (f1 > f2) {
                                return 1;
                            } else if (f1 < f2) {
                                return -1;
                            } else {
                                return 0;
                            }
                        });
                        array.add(new FloorItem(entry.getKey(), new LatLng(temp.get(0).toLat / 1e6, temp.get(0).toLng / 1e6)));
                    }
                }
            }

            // Groups are ordered by their nearest order's distance. If group A's nearest order is
            // 300 m away and group B's is 120 m, all of B precedes all of A, even when A holds
            // other orders much farther off.
            Collections.sort(array, (o1, o2) -> {
                float f1 = AMapUtils.calculateLineDistance(o1.latLng, riderLatLng);
                float f2 = AMapUtils.calculateLineDistance(o2.latLng, riderLatLng);
                if (f1 > f2) {
                    return 1;
                } else if (f1 < f2) {
                    return -1;
                } else {
                    return 0;
                }
            });
            // Emits whole groups, so orders of one house stay together instead of interleaving by
            // distance.
            for (FloorItem item : array) {
                if (hash.get(item.key) != null) {
                    result.addAll(hash.get(item.key));
                }
            }
        }
        return result;
    }

    /**
     * 刚需Roundmap排序
     */
    public static List<CangPeiOrderItem> timeSensitiveSort(List<CangPeiOrderItem> orderList) {
        List<CangPeiOrderItem> result = new ArrayList<>();
        if (orderList != null && !orderList.isEmpty()) {
            try {
                List<CangPeiOrderItem> timeSensitiveList = new ArrayList<>();//时效性的排序列表
                List<CangPeiOrderItem> normalList = new ArrayList<>();//正常的排序列表
                for (CangPeiOrderItem order : orderList) {
                    // An order goes first only if it has the time-sensitive tag and showCuiPaiView
                    // is false for it.
                    if (PaiOrderHelper.hasPaiTimeSensitiveTag(order) && !PaiOrderHelper.showCuiPaiView(order)) {
                        timeSensitiveList.add(order);
                    } else {
                        normalList.add(order);
                    }
                }
                LatLng riderLatLng = new LatLng(DwdRiderApplication.lat / 1e6, DwdRiderApplication.lng / 1e6);
                // Both lists use the same nearest-first comparator, so a time-sensitive order 2 km
                // away still precedes a normal order 100 m away.
                Collections.sort(timeSensitiveList, (o1, o2) -> {
                    float f1 = AMapUtils.calculateLineDistance(new LatLng(o1.toLat / 1e6, o1.toLng / 1e6), riderLatLng);
                    float f2 = AMapUtils.calculateLineDistance(new LatLng(o2.toLat / 1e6, o2.toLng / 1e6), riderLatLng);
                    if (f1 > f2) {
                        return 1;
                    } else if (f1 < f2) {
                        return -1;
                    } else {
                        return 0;
                    }
                });
                Collections.sort(normalList, (o1, o2) -> {
                    float f1 = AMapUtils.calculateLineDistance(new LatLng(o1.toLat / 1e6, o1.toLng / 1e6), riderLatLng);
                    float f2 = AMapUtils.calculateLineDistance(new LatLng(o2.toLat / 1e6, o2.toLng / 1e6), riderLatLng);
                    if (f1 > f2) {
                        return 1;
                    } else if (f1 < f2) {
                        return -1;
                    } else {
                        return 0;
                    }
                });
                result.addAll(timeSensitiveList);
                result.addAll(normalList);
            } catch (Exception e) {
                // Any exception returns the caller's own list, unsorted, instead of a partial
                // result.
                return orderList;
            }
        }
        return result;
    }

    /**
     * Sent as "origin" and tracked as "scene": "1" when delivering and "2" when taking.
     */
    public static final String ORIGIN_DELIVERING = "1";
    public static final String ORIGIN_TAKING = "2";


    /**
     * 跳转分组列表
     */
    public static void toGroupManager(ICard targetCard, boolean isDelivering) {
        JSONObject params = new JSONObject();
        JSONObject pointInfo = new JSONObject();
        if (targetCard != null) {
            // Without a target card there is no cardId, and the tracking below reports optype "2"
            // instead of "3".
            params.put("cardId", targetCard.getId());
        }
        params.put("origin", isDelivering ? ORIGIN_DELIVERING : ORIGIN_TAKING);
        try {
            List<ICard> cards = new ArrayList<>();
            // Gathers cards from offline types 1 and 2; either list may be null and is then
            // skipped.
            List<ICard> offlineCards = OfflineManager.getInstance().getAllCards(1);
            if (offlineCards != null) {
                cards.addAll(offlineCards);
            }
            List<ICard> offlineCards2 = OfflineManager.getInstance().getAllCards(2);
            if (offlineCards2 != null) {
                cards.addAll(offlineCards2);
            }
            if (cards.size() > 0) {
                Set<String> aoiIdSet = new HashSet<>();
                JSONArray jsonArrayAddress = new JSONArray();
                for (ICard card : cards) {
                    if (card instanceof IOrder) {
                        IOrder order = (IOrder) card;
                        String aoiId = order.getAoiId();
                        String aoiName = order.getAoiName();
                        // Needs both id and name. aoiIdSet.add returns false for a repeat, so each
                        // AOI id appears once, with its first card's name.
                        if ((!TextUtils.isEmpty(aoiId) && !TextUtils.isEmpty(aoiName)) && aoiIdSet.add(aoiId)) {
                            JSONObject aoiObject = new JSONObject();
                            aoiObject.put("aoiId", aoiId);
                            aoiObject.put("aoiName", aoiName);
                            jsonArrayAddress.add(aoiObject);
                        }
                    }
                }
                // The array is URL-encoded as UTF-8 before going into params. data is set whenever
                // any card exists, even if no AOI qualified, and then holds an encoded empty
                // array.
                params.put("data", URLEncoder.encode(JSONObject.toJSONString(jsonArrayAddress), "utf-8"));
            }

            if (targetCard instanceof IOrder) {
                IOrder targetOrder = (IOrder) targetCard;
                pointInfo.put("orderId", targetOrder.getId());
                // The main address goes under raddress when delivering and under saddress when
                // taking.
                if (isDelivering) {
                    pointInfo.put("raddress", targetOrder.mainAddress());
                } else {
                    pointInfo.put("saddress", targetOrder.mainAddress());
                }
                pointInfo.put("preGroupId", targetOrder.groupId());
                pointInfo.put("preGroupName", targetOrder.groupName());
                params.put("pointInfo", URLEncoder.encode(JSONObject.toJSONString(pointInfo), "utf-8"));
            }
        } catch (Exception exception) {
            // A failure is tracked and printed, but the page below still opens with whatever
            // params were put before it.
            HunterTrack.getInstance().hitS("toGroupManager", exception.getMessage(), null);
            exception.printStackTrace();
        }
        HxRouterSdk.getInstance().openPage("order-group-list", params);

        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put("source", targetCard == null ? "" : targetCard.getId());
        trackParams.put("optype", targetCard == null ? "2" : "3");
        trackParams.put("scene", isDelivering ? ORIGIN_DELIVERING : ORIGIN_TAKING);
        // query records the params as sent, with data and pointInfo still in encoded form.
        trackParams.put("query", params.toJSONString());
        HunterTrack.getInstance().hitS("cnxg_enter_group", null, trackParams);
    }

    /**
     * 置顶排序
     */
    public static void toAdjustSortTopOrders(Activity activity, List<ICard> orders, boolean isDelivering) {
        // A null activity or an empty list opens nothing. A list with no pinned orders still opens
        // the page, with an empty array.
        if (activity != null && orders != null && !orders.isEmpty()) {
            JSONArray orderArray = new JSONArray();
            for (ICard card : orders) {
                if (card instanceof IOrder) {
                    IOrder order = (IOrder) card;
                    // Only pinned orders are sent, in the list's existing order.
                    if (order.isSetTop()) {
                        JSONObject json = new JSONObject();
                        json.put("address", order.mainAddress());
                        json.put("cardId",order.getId());
                        json.put("name", order.name());
                        if (order.timeDesc() != null) {
                            TimeData timeData = order.timeDesc();
                            // The default color, replaced for state 1 or state 3; a nonzero
                            // timeData.color overrides all of these.
                            int timeColor = Color.parseColor("#0066ff");
                            if (timeData.state == 1) {
                                timeColor = Color.parseColor("#FF6600");
                            } else if (timeData.state == 3) {
                                timeColor = Color.parseColor("#FF4D4D");
                            }
                            json.put("time", timeData.text);
                            json.put("timeColor", (timeData.color != 0) ? timeData.color : timeColor);
                        } else {
                            // Without timeDesc, the status text is shown with the default color.
                            json.put("time", order.statusDesc());
                            json.put("timeColor", Color.parseColor("#0066ff"));
                        }
                        orderArray.add(json);
                    }
                }
            }
            Intent intent = new Intent(activity, OrderSortListActivity.class);
            // Here delivering maps to 2 and taking to 1, the reverse of the ORIGIN_* values.
            intent.putExtra("scence", isDelivering ? 2 : 1);
            intent.putExtra("data", JSONObject.toJSONString(orderArray));
            activity.startActivity(intent);
        }
    }

}
