package com.milavan.sdk.common.module;

/**
 * One page of a list answer: the rows, whether it is the last page, and the cursor the next page
 * starts from (the server's next_start_id).
 */
public class ResultList<T> {

    private T[] listData;
    private boolean isEnd;
    private long nextStartId;

    public T[] getListData() {
        return listData;
    }

    public void setListData(T[] listData) {
        this.listData = listData;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public long getNextStartId() {
        return nextStartId;
    }

    public void setNextStartId(long nextStartId) {
        this.nextStartId = nextStartId;
    }
}
