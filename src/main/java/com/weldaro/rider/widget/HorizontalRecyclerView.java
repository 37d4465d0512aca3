/*
 * A RecyclerView that snaps horizontal scrolling to whole pages one view width wide and reports
 * page changes. onScrolled sums every offset in scrollX and the part made while dragging in
 * slideDistance; when scrolling goes idle after a drag, onScrollStateChanged picks a 1-based page
 * from scrollX, the drag direction and shortestDistance, scrolls to that page's start, and tells
 * the listener the old and new page. setParams supplies the page count and threshold, and touch
 * handling keeps the parent from intercepting unless a move is purely vertical.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.milavan.sdk.base.utils.CNLog;

public class HorizontalRecyclerView extends RecyclerView{

    /**
     * Kept so getAdapter returns exactly what setAdapter was given.
     */
    private Adapter mAdapter;

    private float slideDistance = 0;        //滑动的距离
    private int shortestDistance = 0;       //翻页最小距离
    private float scrollX = 0;              //总共滑动的距离
    private int totalPage = 0;              //一组数据总共的页数
    private int currentPage = 1;            //当前页数
    private int oldPage = 1;                //之前的页数
    /**
     * Only used to tell whether the user is dragging, which gates slideDistance in onScrolled.
     */
    private int scrollState = SCROLL_STATE_IDLE;  //当前的滑动状态

    int downX = 0;
    int downY = 0;



    private OnPositionChangedLisenter lisenter;

    public HorizontalRecyclerView(Context context) {
        super(context);
        initView();
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Also run by setAdapter, which sets page count and threshold back to 0, so setParams must be
     * called after setting an adapter.
     */
    public void initView(){
        shortestDistance = 0;
        slideDistance = 0;
        scrollX = 0;
        totalPage = 0;
        currentPage = 1;
        oldPage = 1;
    }



    public void setOnPositionChangedLisenter(OnPositionChangedLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        this.mAdapter = adapter;
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int)e.getX();
            downY = (int)e.getY();
            this.getParent().requestDisallowInterceptTouchEvent(true); //down才需要执行一次即可
            CNLog.d("Recycler--onTouchEvent DOWN" + "  downX:"+downX + "  downY:"+downY);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (downY > 0 && downX > 0) {
                int deltaX = (int) (e.getX() - downX);
                int deltaY = (int) (e.getY() - downY);
                CNLog.d("Recycler--onTouchEvent MOVE" + "  deltaX:"+deltaX + "  deltaY:" + deltaY);
                // The parent may intercept only when horizontal movement is exactly zero pixels
                // and vertical movement is at least 700; every other move keeps it blocked.
                if (Math.abs(deltaX) <= 0 && Math.abs(deltaY) >= 700) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else {
                // With no start recorded (both coordinates must be above 0), the first MOVE
                // becomes the start point.
                downX = (int)e.getX();
                downY = (int)e.getY();
                CNLog.d("Recycler--onTouchEvent MOVE" + "  downX:"+downX + "  downY:"+downY);
            }
        } else {
            downX = 0;
            downY = 0;
            CNLog.d("Recycler--onTouchEvent else " + " " + e.getAction());
        }
        return super.onTouchEvent(e);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    //设置参数
    public void setParams(int size,int ScrollDistance){
        this.totalPage = size;
        this.shortestDistance = ScrollDistance;
        this.currentPage = 1;
        this.oldPage = 1;
    }

    /**
     * @param totalSize  总共页数
     * @param ScrollDistance 翻页最小距离
     * @param selectedIndex 被选中的数据位置
     */
    public void setParams(int totalSize,int ScrollDistance,int selectedIndex){
        // Starts at the page after the selected index, e.g. index 2 gives page 3; nothing is
        // scrolled here.
        this.totalPage = totalSize;
        this.shortestDistance = ScrollDistance;
        this.currentPage = selectedIndex+1;
        this.oldPage = 1;
    }

    //设置回调参数
    public void setParams(int size,int ScrollDistance,OnPositionChangedLisenter lisenter){
        // Leaves currentPage and oldPage as they were.
        this.totalPage = size;
        this.shortestDistance = ScrollDistance;
        this.lisenter = lisenter;
    }


    @Override
    public void onScrolled(int dx, int dy) {
        // scrollX is the absolute offset from the first page; only drag offsets go into
        // slideDistance, so the snap scroll, which runs while SETTLING, doesn't cause another snap
        // when it ends.
        scrollX += dx;
        if (scrollState == SCROLL_STATE_DRAGGING)
            slideDistance+=dx;
        super.onScrolled(dx, dy);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case SCROLL_STATE_IDLE:
                // Only an idle state after a drag snaps; the snap itself ends with slideDistance 0
                // and is skipped here.
                if (slideDistance != 0){
                    scrollState = SCROLL_STATE_IDLE;
                    oldPage = currentPage;
                    if (slideDistance<0) {
                        // Dragging back, with width 1080 and threshold 200: scrollX 1500 gives
                        // ceil 2, and 2160 - 1500 = 660 is not below 200, so page 2 stays; scrollX
                        // 2000 gives 160 < 200, so page 3.
                        currentPage = (int) Math.ceil(scrollX / getWidth());
                        if (currentPage*getWidth() - scrollX < shortestDistance){
                            ++currentPage;
                        }
                    }else {
                        // Dragging forward, width 1080, threshold 200: scrollX 1500 gives 2 + 1 =
                        // 3, and 1500 - 1080 = 420 keeps page 3; scrollX 1200 gives 120 < 200, so
                        // page 2. A page past totalPage becomes totalPage.
                        currentPage = (int) Math.ceil(scrollX / getWidth()) + 1;
                        if (currentPage <= totalPage) {
                            if (scrollX - (currentPage - 2) * getWidth() < shortestDistance) {
                                --currentPage;
                            }
                        }else {
                            currentPage = totalPage;
                        }
                    }
                    // Scrolls to the page's start, (page - 1) * width; e.g. page 3 from scrollX
                    // 1500 scrolls by 2160 - 1500 = 660.
                    smoothScrollBy((int) ((currentPage - 1) * getWidth() - scrollX), 0);
                    if(lisenter!=null){
                        lisenter.onChanged(oldPage, currentPage);
                    }
                    slideDistance = 0;
                }
                break;
            case SCROLL_STATE_DRAGGING:
                scrollState = SCROLL_STATE_DRAGGING;
                break;
            case SCROLL_STATE_SETTLING:
                scrollState = SCROLL_STATE_SETTLING;
                break;
        }
        super.onScrollStateChanged(state);
    }


    public interface OnPositionChangedLisenter{
        void onChanged(int oldPostion,int currentPosition);
    }
}
