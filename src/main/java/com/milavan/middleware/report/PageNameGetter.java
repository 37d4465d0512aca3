/*
 * Callback that maps a context object, such as an activity, to a page name.
 */
package com.milavan.middleware.report;

public interface PageNameGetter {
    String getPageName(Object targetContext);
}
