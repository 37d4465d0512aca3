package com.weldaro.rider.adapter;

/**
 * Asked for the next page when a paged list's end comes into view.
 */
public interface IOnLoadMoreListener {
    void onLoadMore();
}
