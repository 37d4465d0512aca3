package com.milavan.component.insight;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.milavan.component.insight.base.InsightNode;
import com.milavan.component.insight.base.InsightNodeDef;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Records where the rider is (a stack of page and module nodes per activity) and the chain of
 * actions taken since the last beginChain, writing each step to the log.
 */
public class InsightUtil {
    private static final String TAG = "Insight";

    private static final Map<Activity, Deque<InsightNode>> nodes = new WeakHashMap<>();
    private static String chain;

    private static Deque<InsightNode> stackOf(Activity activity) {
        Deque<InsightNode> stack = nodes.get(activity);
        if (stack == null) {
            stack = new ArrayDeque<>();
            nodes.put(activity, stack);
        }
        return stack;
    }

    /**
     * A fragment's node comes from its @InsightNodeDef; without one its class name is the key.
     */
    private static InsightNode nodeOf(Fragment fragment, Map<String, Object> extras) {
        InsightNodeDef def = fragment.getClass().getAnnotation(InsightNodeDef.class);
        if (def == null && fragment.getClass().getSuperclass() != null) {
            def = fragment.getClass().getSuperclass().getAnnotation(InsightNodeDef.class);
        }
        if (def == null) {
            String name = fragment.getClass().getSimpleName();
            return new InsightNode(name, name, 0, extras);
        }
        return new InsightNode(def.key(), def.desc(), def.type(), extras);
    }

    public static synchronized void pushNode(Activity activity, InsightNode node) {
        if (activity == null || node == null) {
            return;
        }
        stackOf(activity).push(node);
        Log.d(TAG, "push " + node);
    }

    /**
     * Replaces the top node of the activity, or pushes it when there is none.
     */
    public static synchronized void changeNode(Activity activity, InsightNode node) {
        if (activity == null || node == null) {
            return;
        }
        Deque<InsightNode> stack = stackOf(activity);
        if (!stack.isEmpty()) {
            stack.pop();
        }
        stack.push(node);
        Log.d(TAG, "change " + node);
    }

    public static void pushModule(Activity activity, Fragment fragment) {
        if (fragment != null) {
            pushNode(activity, nodeOf(fragment, null));
        }
    }

    public static void changeModule(Activity activity, Fragment fragment) {
        if (fragment != null) {
            changeNode(activity, nodeOf(fragment, null));
        }
    }

    /**
     * Removes the nearest node with the key, and every node pushed above it.
     */
    public static synchronized void closeModule(Activity activity, String key) {
        if (activity == null || key == null) {
            return;
        }
        Deque<InsightNode> stack = stackOf(activity);
        boolean found = false;
        for (InsightNode node : stack) {
            if (key.equals(node.key)) {
                found = true;
                break;
            }
        }
        if (!found) {
            return;
        }
        while (!stack.isEmpty()) {
            InsightNode node = stack.pop();
            if (key.equals(node.key)) {
                break;
            }
        }
        Log.d(TAG, "close " + key);
    }

    public static void pushPage(Activity activity, Fragment fragment, Map<String, Object> data) {
        if (fragment != null) {
            pushNode(activity, nodeOf(fragment, data));
        }
    }

    public static void closePage(Activity activity, Fragment fragment) {
        if (fragment != null) {
            closeModule(activity, nodeOf(fragment, null).key);
        }
    }

    /**
     * Starts a new chain for one order action: zone, order source and order id.
     */
    public static synchronized void beginChain(String zone, Object source, Object id) {
        chain = zone + "|" + source + "|" + id;
        Log.d(TAG, "chain " + chain);
    }

    public static synchronized void clearChain() {
        chain = null;
    }

    public static synchronized void appendAction(String action, Map<String, ?> extras) {
        Log.d(TAG, "action " + action + (chain == null ? "" : " in " + chain) + " " + extras);
    }
}
