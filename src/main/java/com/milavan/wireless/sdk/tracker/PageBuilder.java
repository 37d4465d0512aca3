package com.milavan.wireless.sdk.tracker;

/** Describes a tracked page (NodePage.IPageBuilder). */
public class PageBuilder {
}
