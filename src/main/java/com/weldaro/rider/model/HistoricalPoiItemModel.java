/*
 * Holds a history list of SearchPoiItem entries in searchPoiItems.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class HistoricalPoiItemModel {

    public ArrayList<SearchPoiItem> searchPoiItems;
}
