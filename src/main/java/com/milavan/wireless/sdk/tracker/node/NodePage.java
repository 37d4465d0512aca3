/*
 * Page-level node that keeps a reference to an arbitrary page object instead of a page name or id,
 * both of which stay null. The nested interfaces let that object supply a PageBuilder, and two
 * deprecated ones supply a name or params.
 */
package com.milavan.wireless.sdk.tracker.node;

import com.milavan.wireless.sdk.tracker.PageBuilder;

import java.util.Map;

/**
 * TrackerNode For Page
 */
public class NodePage extends Node<NodePage> {

    /**
     * Held as a plain Object reference, so any page type can be passed; toString prints it ahead
     * of the base fields.
     */
    private Object pageObj;

    public NodePage(Object obj) {
        super(null, null, null);
        pageObj = obj;
    }

    public Object getPageObj() {
        return pageObj;
    }

    @Override
    public String toString() {
        return "pageObj=" + pageObj + "," + super.toString();
    }

    @Deprecated
    public interface IPageParams {

        @SuppressWarnings("unused")
        Map<String, String> getTrackerPageParams();
    }

    @Deprecated
    public interface IPageName {

        @SuppressWarnings("unused")
        String getTrackerPageName();
    }

    /**
     * Implemented by a page object that provides its own PageBuilder.
     */
    public interface IPageBuilder {

        PageBuilder getPageBuilder();
    }
}
