/*
 * Wraps the list of HemaGoodsItem rows returned for a goods list.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class HemaGoodsListResult {

    public ArrayList<HemaGoodsItem> goodsList;
}
