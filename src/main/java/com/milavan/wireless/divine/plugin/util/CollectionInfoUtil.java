/*
 * Keeps two separate pools of collected data, a general one and an event-tracking one, each made
 * of fixed key/value pairs plus registered ICollectionInfo providers. Pairs go in through put or
 * putEventTracking, and providers go in through the add methods. collectInfo and
 * eventTrackingCollectInfo then build a fresh map from the fixed pairs and lay each provider's
 * output over it. All maps are static, so every instance and caller shares the same state.
 */
package com.milavan.wireless.divine.plugin.util;

import com.milavan.wireless.divine.sdk.ICollectionInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CollectionInfoUtil {

    private static Map collectionInfo = new HashMap();
    /**
     * Providers are keyed by actionName, so registering another provider with the same name
     * replaces the earlier one; a null name falls back to "DEFAULT_ACTION", so all unnamed
     * providers share one slot.
     */
    private static Map<String,ICollectionInfo> collectionActions = new HashMap();

    private static Map eventTrackingCollectionInfo = new HashMap();
    private static Map<String,ICollectionInfo> eventTrackingCollectionActions = new HashMap();

    /**
     * Returns the shared field itself, so entries a caller adds through it show up in later
     * collectInfo results.
     */
    public static Map getCollectionInfo() {
        return collectionInfo;
    }

    public void put(String key, String value) {
        collectionInfo.put(key, value);
    }

    public static Map getEventTrackingCollectionInfo() {
        return eventTrackingCollectionInfo;
    }

    public void putEventTracking(String key, String value) {
        eventTrackingCollectionInfo.put(key, value);
    }

    public static void addCollectionAction(ICollectionInfo actions) {
        String actionName = actions.actionName();
        actionName = actionName==null ? "DEFAULT_ACTION" : actionName;
        collectionActions.put(actionName, actions);
    }

    public static void addEventTrackingCollectionAction(ICollectionInfo actions) {
        String actionName = actions.actionName();
        actionName = actionName==null ? "DEFAULT_ACTION" : actionName;
        eventTrackingCollectionActions.put(actionName, actions);
    }

    /**
     * Fixed pairs are copied first and provider maps are merged over them, so a provider key
     * overrides a fixed key with the same name; between providers, the winner follows HashMap
     * iteration order. A provider that throws or returns null adds nothing and does not stop the
     * others.
     */
    public static Map collectInfo() {
        Map result = new HashMap();
        result.putAll(collectionInfo);
        Collection<ICollectionInfo> actions = collectionActions.values();
        for (ICollectionInfo actionInfo : actions) {
            Map collectInfo = null;
            try {
                collectInfo = actionInfo.collectAction();
            } catch (Exception e) {
            }
            if (collectInfo != null) {
                result.putAll(collectInfo);
            }
        }
        return result;
    }

    /**
     * Same merge rules as collectInfo, applied to the event-tracking pairs and providers.
     */
    public static Map eventTrackingCollectInfo() {
        Map result = new HashMap();
        result.putAll(eventTrackingCollectionInfo);
        Collection<ICollectionInfo> actions = eventTrackingCollectionActions.values();
        for (ICollectionInfo actionInfo : actions) {
            Map collectInfo = null;
            try {
                collectInfo = actionInfo.collectAction();
            } catch (Exception e) {

            }
            if (collectInfo != null) {
                result.putAll(collectInfo);
            }
        }
        return result;
    }
}
