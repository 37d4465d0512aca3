/*
 * Singleton that keeps three card lists and their map annotations, keyed by state code: 1 for
 * taking, 2 for delivering and 3 for the full set. init registers diff listeners for states 1 and
 * 2 with OfflineManager and then loads all three lists. Each load clears a list, refetches its
 * cards, builds one AnnotationItem per header, ranks them through MapHelper and asks AoiHelper for
 * AOI data. When that data arrives, onSuccess moves annotations onto AOI centre points and ranks
 * all three lists again. Each ranking is written into one of MapRoadCalDataManager's static maps
 * as 1-based positions keyed by aoi or group id.
 */
package com.weldaro.rider.ordermap.helper;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IDataDiffListener;
import com.milavan.component.bean.GroupType;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.util.MapRoadCalDataManager;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.ordermap.aoi.AoiCallback;
import com.weldaro.rider.ordermap.aoi.AoiHelper;
import com.weldaro.rider.ordermap.bean.AnnotationItem;
import com.weldaro.rider.ordermap.bean.AoiBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapDataHelper implements AoiCallback {

    /**
     * The card lists are cleared and refilled in place by updateFull, so any references held
     * elsewhere see the new contents.
     */
    List<ICard> fullCardList = new ArrayList<>();
    List<ICard> takingCardList = new ArrayList<>();
    List<ICard> deliveringCardList = new ArrayList<>();

    List<AnnotationItem> fullAnnotationList = new ArrayList<>();
    List<AnnotationItem> takingAnnotationList = new ArrayList<>();
    /**
     * Paired with deliveringCardList under state 2.
     */
    List<AnnotationItem> deliveringnnotationList = new ArrayList<>();

    /**
     * A change to taking cards also rebuilds the full list, because state 3 spans both taking and
     * delivering cards.
     */
    IDataDiffListener takingListener = new IDataDiffListener() {
        @Override
        public void onDiff(Diff diff) {
            updateFull(takingCardList, 1, takingAnnotationList);
            updateFull(fullCardList, 3, fullAnnotationList);

            Log.e("TAG", "takingListener");
        }
    };

    IDataDiffListener deliveringListener = new IDataDiffListener() {
        @Override
        public void onDiff(Diff diff) {
            updateFull(deliveringCardList, 2, deliveringnnotationList);
            updateFull(fullCardList, 3, fullAnnotationList);
            Log.e("TAG", "takingListener2");
        }
    };


    private MapDataHelper() {
    }

    /**
     * Clears before fetching so the list holds only the current cards for the state; annotations
     * are then rebuilt from that fresh list.
     */
    private void updateFull(List<ICard> cardList, int state, List<AnnotationItem> annotationItemList) {
        cardList.clear();
        List<ICard> iCards = OfflineManager.getInstance().getFullCards(state, "aoi", null);
        cardList.addAll(iCards);
        refreshAnnotation(cardList, annotationItemList, state);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches InstanceHolder, which
     * the JVM's class initialisation makes happen once.
     */
    private static class InstanceHolder {
        static MapDataHelper INSTANCE = new MapDataHelper();
    }

    public static MapDataHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * When Switcher.mapViewClose is set, no listeners are registered and all lists stay empty.
     */
    public void init() {
        if (Switcher.mapViewClose) {
            return;
        }
        // Listeners are registered before the first load, so a diff arriving during loading still
        // triggers a reload.
        OfflineManager.getInstance().registerDataListener(1, takingListener);
        OfflineManager.getInstance().registerDataListener(2, deliveringListener);


        updateFull(fullCardList, 3, fullAnnotationList);
        updateFull(takingCardList, 1, takingAnnotationList);
        updateFull(deliveringCardList, 2, deliveringnnotationList);

    }

    /**
     * Every card is cast to TakingHeader, so a card of another type throws ClassCastException. The
     * sort results are kept through the rank maps written by greedySort and userSort. refreshAoi
     * then requests AOI data, which later repositions the annotations through onSuccess.
     */
    private void refreshAnnotation(List<ICard> iCardList, List<AnnotationItem> annotationItemList, int scence) {
        annotationItemList.clear();
        for (ICard card : iCardList) {
            dealAnnotation(annotationItemList, card, (TakingHeader) card);
        }
        greedySort(annotationItemList, scence);
        userSort(iCardList, scence);
        refreshAoi(iCardList);
    }

    /**
     * Headers with no taking and no delivering orders and UNRECOGNIZED groups get no annotation.
     * The others copy their counts from the header, and the position is then chosen by group type
     * and by whether MapHelper treats the card as corrected.
     */
    private void dealAnnotation(List<AnnotationItem> annotations, ICard card, TakingHeader header) {
        if (header.getTakingNum() == 0 && header.getDeliveringNum() == 0) {
            return;
        }
        GroupType groupType = header.groupType();
        if (groupType == GroupType.UNRECOGNIZED) return;

        AnnotationItem annotationItem = new AnnotationItem();

        annotationItem.setAoiId(header.groupId());
        annotationItem.setAoiName(header.getAoiName());
        annotationItem.setGroupId(header.groupId());
        annotationItem.setLevel(0);
        annotationItem.setAoiCollectNum(header.getTakingNum());
        annotationItem.setAoiDeliveryNum(header.getDeliveringNum());
        annotationItem.setCuiLanNum(header.getUrgentTakingNum());
        annotationItem.setCuiPaiNum(header.getUrgentDeliveringNum());
        annotationItem.setOutTimeNum(header.getTimeOutNum());
        annotationItem.setHalfHourNum(header.getNearTimeOutNum());
        annotationItem.setCard(card);

        // Plain groups use their AOI centre when AoiHelper already has it, otherwise the first sub
        // card's location. CUSTOM_AOI and CUSTOM_KEYWORD groups instead derive a position from
        // their sub annotations.
        if (groupType != GroupType.CUSTOM_AOI && groupType != GroupType.CUSTOM_KEYWORD) {
            AoiBean aoiBean = AoiHelper.getInstance().getAoiBean(header.groupId());
            if (aoiBean != null && aoiBean.getCenterPoint() != null) {
                header.setLocation(aoiBean.getCenterPoint().latitude, aoiBean.getCenterPoint().longitude);
                if (!MapHelper.getInstance().isCorrectCard(header)) {
                    annotationItem.setLatLng(aoiBean.getCenterPoint().toLatLng());
                    header.setDistance(MapHelper.getInstance().getDistance(aoiBean.getCenterPoint().toLatLng()));
                } else {
                    annotationItem.setLatLng(new LatLng(header.getCurrentLocation()[0], header.getCurrentLocation()[1]));
                }
            } else {
                LatLng latLng = null;
                if (!MapHelper.getInstance().isCorrectCard(header)) {
                    List<ICard> subCardList = header.subItems();
                    if (subCardList != null && !subCardList.isEmpty()) {
                        double[] location = subCardList.get(0).getLocation();
                        if (location != null && location.length == 2) {
                            // values above 360 are stored in micro-degrees
                            if (location[0] > 360) {
                                // For example, a stored latitude of 31230000 becomes 31.23.
                                latLng = new LatLng(location[0] / 1000000, location[1] / 1000000);
                            } else {
                                latLng = new LatLng(location[0], location[1]);
                            }
                        }
                    }
                } else {
                    // Corrected cards take the position MapHelper holds for the card instead of
                    // the sub card location.
                    latLng = MapHelper.getInstance().getCardLatLng(header);
                }
                // If no location is found, the annotation keeps no position and the header's
                // location is left unchanged.
                if (latLng != null) {
                    annotationItem.setLatLng(latLng);
                    header.setLocation(latLng.latitude, latLng.longitude);
                    if (!MapHelper.getInstance().isCorrectCard(header)) {
                        header.setDistance(MapHelper.getInstance().getDistance(latLng));
                    }
                }
            }
        } else {
            List<AnnotationItem> subAnnotationItems = MapHelper.getSubAnnotations(header);
            annotationItem.setSubItems(subAnnotationItems);
            LatLng latLng = null;
            if (!MapHelper.getInstance().isCorrectCard(header)) {
                // Uses the position of the sub annotation that MapHelper.getMostNumLatLng selects.
                latLng = MapHelper.getMostNumLatLng(subAnnotationItems);
            } else {
                latLng = MapHelper.getInstance().getCardLatLng(header);
            }
            annotationItem.setLatLng(latLng);
            header.setLocation(latLng.latitude, latLng.longitude);
            // Unlike the plain-group branch, distance is recomputed here for corrected cards as
            // well.
            header.setDistance(MapHelper.getInstance().getDistance(latLng));
        }

        annotations.add(annotationItem);
    }


    /**
     * Plain AOI groups contribute their own group id and CUSTOM_AOI groups their sub AOI ids;
     * other types add nothing. The request still goes out when the id list is empty.
     */
    public void refreshAoi(List<ICard> iCardList) {
        if (iCardList == null || iCardList.isEmpty()) return;
        List<String> aoiIds = new ArrayList<>();
        for (ICard card : iCardList) {
            TakingHeader header = (TakingHeader) card;
            GroupType groupType = header.groupType();
            if (groupType == GroupType.AOI) {
                aoiIds.add(header.groupId());
            } else if (groupType == GroupType.CUSTOM_AOI) {
                aoiIds.addAll(MapHelper.getSubAoiIds(header));
            }
        }
        AoiHelper.getInstance().getAoiList(aoiIds, this);
    }

    @Override
    public void onSuccess(List<AoiBean> aoiList) {
        refreshStepAnnotation(fullCardList, fullAnnotationList, 3);
        refreshStepAnnotation(takingCardList, takingAnnotationList, 1);
        refreshStepAnnotation(deliveringCardList, deliveringnnotationList, 2);
    }

    @Override
    public void onFail(int code, String msg) {

    }

    /**
     * Reuses the annotations already built instead of refetching cards, then re-ranks them because
     * their positions may have moved.
     */
    public void refreshStepAnnotation(List<ICard> iCardList, List<AnnotationItem> annotationItemList, int scence) {
        if (annotationItemList.isEmpty()) {
            return;
        }
        for (AnnotationItem annotationItem : annotationItemList) {
            dealStepAnnotation(annotationItem);
        }
        greedySort(annotationItemList, scence);
        userSort(iCardList, scence);
    }

    /**
     * Annotations of corrected cards are left where they are. Otherwise the item's own AOI centre
     * is used first. If that is unknown, the centre of the sub item chosen by
     * MapHelper.getMostNumAnnotationItem is used, and with neither the first-pass position stays.
     */
    private void dealStepAnnotation(AnnotationItem item) {
        AoiBean aoiBean = AoiHelper.getInstance().getAoiBean(item.getAoiId());

        if (aoiBean != null && aoiBean.getCenterPoint() != null) {
            TakingHeader header = (TakingHeader) item.getCard();
            if (!MapHelper.getInstance().isCorrectCard(header)) {
                item.setLatLng(aoiBean.getCenterPoint().toLatLng());
                header.setLocation(aoiBean.getCenterPoint().getLatitude(), aoiBean.getCenterPoint().getLongitude());
                header.setDistance(MapHelper.getInstance().getDistance(aoiBean.getCenterPoint().toLatLng()));
            }
        } else if (item.getSubItems() != null && !item.getSubItems().isEmpty()) {
            AnnotationItem mostAoi = MapHelper.getMostNumAnnotationItem(item.getSubItems());
            AoiBean aoiBeanSub = AoiHelper.getInstance().getAoiBean(mostAoi.getAoiId());
            if (aoiBeanSub != null && aoiBeanSub.getCenterPoint() != null) {
                TakingHeader header = (TakingHeader) item.getCard();
                if (!MapHelper.getInstance().isCorrectCard(header)) {
                    item.setLatLng(aoiBeanSub.getCenterPoint().toLatLng());
                    header.setLocation(aoiBeanSub.getCenterPoint().getLatitude(), aoiBeanSub.getCenterPoint().getLongitude());
                    header.setDistance(MapHelper.getInstance().getDistance(aoiBeanSub.getCenterPoint().toLatLng()));
                }
            }

        }


    }

    /**
     * Sets the rider's position in MapHelper before sorting so the order starts from where the
     * rider is. A scene other than 1, 2 or 3 sorts but writes no rank map.
     */
    public static List<AnnotationItem> greedySort(List<AnnotationItem> annotationItems, int scence) {
        MapHelper.getInstance().setLatLng(getCurPosition());
        annotationItems = MapHelper.greedySort(annotationItems);
        switch (scence){
            case 3:
                refreshRoadCalData(MapRoadCalDataManager.FULL_MAP, annotationItems);
                break;
            case 1:
                refreshRoadCalData(MapRoadCalDataManager.LAN_MAP, annotationItems);
                break;
            case 2:
                refreshRoadCalData(MapRoadCalDataManager.PAI_MAP, annotationItems);
                break;
        }
        return annotationItems;
    }

    /**
     * Orders the cards by MapHelper's user sort list and writes group-id ranks into the USER_
     * maps; reassigning the parameter does not change the caller's list reference.
     */
    public static void userSort(List<ICard> iCardList, int scence) {
        MapHelper.getInstance().setLatLng(getCurPosition());
        iCardList = MapHelper.getInstance().sortByUser(iCardList, MapHelper.getInstance().getSortList());
        switch (scence){
            case 3:
                refreshRoadCalData_user(MapRoadCalDataManager.USER_FULL_MAP, iCardList);
                break;
            case 1:
                refreshRoadCalData_user(MapRoadCalDataManager.USER_LAN_MAP, iCardList);
                break;
            case 2:
                refreshRoadCalData_user(MapRoadCalDataManager.USER_PAI_MAP, iCardList);
                break;
        }
    }

    /**
     * The map is cleared first, so ids missing from the new list lose their old rank. Items with
     * an empty aoi id still use up a position: for [A, "", B], A gets 1 and B gets 3. A repeated
     * id keeps its later position.
     */
    public static void refreshRoadCalData(Map<String, Integer> map, List<AnnotationItem> items) {
        map.clear();
        for (int i = 0; i < items.size(); i++) {
            AnnotationItem annotationItem = items.get(i);
            String aoiId = annotationItem.getAoiId();
            if (!TextUtils.isEmpty(aoiId)){
                map.put(aoiId, i+1);
            }
        }
    }

    /**
     * Works like refreshRoadCalData but keys on each card's group id.
     */
    public static void refreshRoadCalData_user(Map<String, Integer> map, List<ICard> items) {
        map.clear();
        for (int i = 0; i < items.size(); i++) {
            ICard iCard = items.get(i);
            String groupId = iCard.groupId();
            if (!TextUtils.isEmpty(groupId)) {
                map.put(groupId, i + 1);
            }
        }
    }

    /**
     * The application stores the rider's coordinates in micro-degrees, so dividing by 1E06 turns
     * 31230000 into 31.23 degrees.
     */
    public static LatLng getCurPosition(){
        return new LatLng(DwdRiderApplication.lat / 1E06, DwdRiderApplication.lng / 1E06);
    }
}
