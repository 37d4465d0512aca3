package com.milavan.wireless.divine.sdk;

import java.util.Map;

/**
 * Extra fields added to every stat record: actionName keys the action (a later one with the same
 * name replaces it), collectAction returns the fields.
 */
public interface ICollectionInfo {

    String actionName();

    Map collectAction();
}
