/*
 * Groups order cards by a key and keeps, for each group, the smallest or largest number fed in,
 * then hands the groups back in a chosen order. putItem derives the key from the card as an IOrder
 * and adds the card and its value to that key's Tuple. In building mode the key is the building
 * name with non-alphanumerics stripped; otherwise it is the order source. getList orders groups by
 * their kept value, and getBuildingList orders them by key, mixing numeric and text parts, falling
 * back to getList on any exception. getLong and getDouble read one card's group value back.
 */
package com.milavan.component.offline.sortor;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SameCollection {
    public static final String UNKNOWN = "UNKNOWN";
    /**
     * When true each Tuple keeps the minimum and getList sorts ascending; when false it keeps the
     * maximum and sorts descending.
     */
    boolean isSmallest = true;
    boolean isBuilding = false;
    /**
     * One Tuple per key; a null key never enters because handleTuple skips a null source.
     */
    private Map<String, Tuple> map = new HashMap<String, Tuple>();
    /**
     * Set by whichever putItem overload ran last, and decides for every group whether getList
     * compares dataDou or dataLong.
     */
    boolean doubleOrlong = false;

    public SameCollection(boolean extreme) {
        this.isSmallest = extreme;
    }

    public SameCollection(boolean isSmallest, boolean isBuilding) {
        this.isSmallest = isSmallest;
        this.isBuilding = isBuilding;
    }

    /**
     * Empty keys sort last, with UNKNOWN just before them, and keys starting with a digit come
     * before all others. Digit-first keys compare their digits as one number, then the remaining
     * text; other keys compare text first, then number. Example: "3A" precedes "12B" since 3 < 12,
     * and "A2" precedes "A10" because the letters tie and 2 < 10.
     */
    public List<Tuple> getBuildingList() {
        try {
            List<Tuple> list = new ArrayList<Tuple>();
            List<String> keys = new ArrayList<String>(map.keySet());
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    if (TextUtils.isEmpty(lhs) && TextUtils.isEmpty(rhs)) {
                        return 0;
                    }
                    if (TextUtils.isEmpty(lhs)) {
                        return 1;
                    }
                    if (TextUtils.isEmpty(rhs)) {
                        return -1;
                    }
                    if (lhs.equals(UNKNOWN) && !rhs.equals(UNKNOWN)) {
                        return 1;
                    }
                    if (!lhs.equals(UNKNOWN) && rhs.equals(UNKNOWN)) {
                        return -1;
                    }
                    boolean lf = Character.isDigit(lhs.charAt(0));
                    boolean rf = Character.isDigit(rhs.charAt(0));
                    if (lf && !rf) {
                        return -1;
                    } else if (!lf && rf) {
                        return 1;
                    } else {
                        int k = 0;
                        if (lf && rf) {
                            k = compareKey(lhs, rhs, true);
                            if (k == 0) {
                                k = compareKey(lhs, rhs, false);
                            }
                        } else if (!lf && !rf) {
                            k = compareKey(lhs, rhs, false);
                            if (k == 0) {
                                k = compareKey(lhs, rhs, true);
                            }
                        }
                        return k;
                    }
                }
            });
            for (String key : keys) {
                Tuple tuple = map.get(key);
                if (tuple != null) {
                    list.add(tuple);
                }
            }
            return list;
        } catch (Exception e) {
            Map param = new HashMap();
            String error = Log.getStackTraceString(e);
            param.put("exc", error);
            HunterTrack.getInstance().hitS("same-collection", "exc", param);
            return getList();
        }
    }

    public List<Tuple> getList() {
        ArrayList<Tuple> list = new ArrayList<Tuple>(map.values());
        Collections.sort(list, new Comparator<Tuple>() {
            @Override
            public int compare(Tuple lhs, Tuple rhs) {
                // k = 1 gives ascending order by kept value, k = -1 descending; ties keep HashMap
                // iteration order because Collections.sort is stable.
                int k = isSmallest ? 1 : -1;
                if (doubleOrlong) {
                    if (lhs.dataDou > rhs.dataDou) {
                        return k;
                    } else if (lhs.dataDou < rhs.dataDou) {
                        return -k;
                    }
                    return 0;
                } else {
                    if (lhs.dataLong > rhs.dataLong) {
                        return k;
                    } else if (lhs.dataLong < rhs.dataLong) {
                        return -k;
                    }
                    return 0;
                }
            }
        });
        return list;
    }

    /**
     * With number true only the digits are compared, joined into one int, so "1-2" counts as 12;
     * with false only the non-digit characters are compared lexically. In both modes a key with
     * nothing left sorts after one with something, so "A" vs "A5" in number mode returns 1.
     */
    int compareKey(String lhs, String rhs, boolean number) {
        if (number) {
            String l = lhs.replaceAll("\\D+", "");
            String r = rhs.replaceAll("\\D+", "");
            if (TextUtils.isEmpty(l) && TextUtils.isEmpty(r)) {
                return 0;
            }
            if (TextUtils.isEmpty(l)) {
                return 1;
            }
            if (TextUtils.isEmpty(r)) {
                return -1;
            }
            return Integer.compare(Integer.parseInt(l), Integer.parseInt(r));
        } else {
            String l = lhs.replaceAll("\\d+", "");
            String r = rhs.replaceAll("\\d+", "");
            if (TextUtils.isEmpty(l) && TextUtils.isEmpty(r)) {
                return 0;
            }
            if (TextUtils.isEmpty(l)) {
                return 1;
            }
            if (TextUtils.isEmpty(r)) {
                return -1;
            }
            return l.compareTo(r);
        }
    }

    /**
     * A missing building name maps to UNKNOWN, and if stripping throws the raw name is kept. In
     * source mode the value is used as is and may be null, which handleTuple treats as no group.
     */
    private String getSource(IOrder order) {
        if (isBuilding) {
            String buildName = order.buildSortActor();
            if (TextUtils.isEmpty(buildName)) {
                return UNKNOWN;
            } else {
                try {
                    // A name made only of symbols strips to an empty key, which getBuildingList
                    // sorts last.
                    return filterSymbols(buildName);
                } catch (Exception e) {
                    return buildName;
                }
            }
        } else {
            return order.source();
        }
    }

    private String filterSymbols(String origin) {
        if (origin == null) {
            return null;
        }
        String regEx = "[^a-zA-Z0-9]";  // 表示要过滤掉的字符
        return origin.replaceAll(regEx, ""); // 过滤特殊字符
    }

    /**
     * The card must be an IOrder or the cast throws ClassCastException; returns the existing Tuple
     * for the key or registers a new one.
     */
    private Tuple handleTuple(ICard card) {
        String source = getSource((IOrder) card);
        if (source == null) {
            return null;
        }
        Tuple tuple = null;
        if (map.containsKey(source)) {
            tuple = map.get(source);
        }
        if (tuple == null) {
            tuple = new Tuple(isSmallest);
            map.put(source, tuple);
        }
        return tuple;
    }

    public void putItem(ICard product, long data) {
        Tuple tuple = handleTuple(product);
        if (tuple != null) {
            tuple.putItem(product, data);
        }
        doubleOrlong = false;
    }

    public void putItem(ICard product, double data) {
        Tuple tuple = handleTuple(product);
        if (tuple != null) {
            tuple.putItem(product, data);
        }
        doubleOrlong = true;
    }

    /**
     * putItem reads the enclosing collection's isSmallest, not the constructor argument, and keeps
     * every card even when its value does not change the extreme.
     */
    class Tuple {
        List<ICard> list = new ArrayList<ICard>();
        private long dataLong = Long.MAX_VALUE;
        private double dataDou = Double.MAX_VALUE;

        /**
         * Seeds both fields so a first value can replace them: the maximum for minimum tracking, a
         * very low value for maximum tracking.
         */
        public Tuple(boolean isSmallest) {
            if (!isSmallest) {
                dataLong = Long.MIN_VALUE;
                dataDou = -9.223372036854776E18;
            }
        }

        public void putItem(ICard product, long data) {
            list.add(product);
            if (isSmallest) {
                if (dataLong > data) {
                    dataLong = data;
                }
            }
            if (!isSmallest) {
                if (dataLong < data) {
                    dataLong = data;
                }
            }
        }

        public void putItem(ICard product, double data) {
            list.add(product);
            if (isSmallest) {
                if (dataDou > data) {
                    dataDou = data;
                }
            }
            if (!isSmallest) {
                if (dataDou < data) {
                    dataDou = data;
                }
            }
        }
    }

    /**
     * The lookup key is the one putItem groups the card under. Returns defaultValue for a null or
     * non-IOrder card, or when no group has that key.
     */
    public long getLong(ICard product, long defaultValue) {
        if (product == null || !(product instanceof IOrder)) {
            return defaultValue;
        }
        String key = getSource((IOrder) product);
        Tuple tuple = map.get(key);
        if (tuple == null) {
            return defaultValue;
        }
        // A group that only received doubles still holds the seed here, Long.MAX_VALUE or
        // Long.MIN_VALUE.
        return tuple.dataLong;
    }

    /**
     * Same lookup as getLong, returning the double extreme; a group fed only longs still holds its
     * seed value.
     */
    public double getDouble(ICard product, double defaultValue) {
        if (product == null || !(product instanceof IOrder)) {
            return defaultValue;
        }
        String key = getSource((IOrder) product);
        Tuple tuple = map.get(key);
        if (tuple == null) {
            return defaultValue;
        }
        return tuple.dataDou;
    }
}
