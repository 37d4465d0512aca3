/*
 * Count bounds minCount and maxCount, rule strings, and an ArrayList of GoodsType entries.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PruductPhotoConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public int minCount;
    public int maxCount;
    public List<String> rules;
    public ArrayList<GoodsType> goodsType;
}
