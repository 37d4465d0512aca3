/*
 * Pairs a layout resource id with view ids to query; the array is stored uncopied.
 */
package com.weldaro.rider.model;

public class ViewQueryTask {
    public int resLayoutId;
    public int[] queryedViewId;

    public ViewQueryTask(int resLayoutId, int[] queryedViewId) {
        this.resLayoutId = resLayoutId;
        this.queryedViewId = queryedViewId;
    }
}
