// Stand-in for the performance monitor's page lists (com.taobao.monitor.impl.processor.launcher.PageList).
package com.taobao.monitor.impl.processor.launcher;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PageList {
    private static final Set<String> WHITE = new CopyOnWriteArraySet<String>();
    private static final Set<String> BLACK = new CopyOnWriteArraySet<String>();

    public static void addWhitePage(String page) { WHITE.add(page); }

    public static void addBlackPage(String page) { BLACK.add(page); }

    public static boolean inWhiteList(String page) { return WHITE.contains(page); }

    public static boolean inBlackList(String page) { return BLACK.contains(page); }
}
