/*
 * Renders a task banner as a LinearLayout in one of seven BannerState values. Each state gets a
 * rounded background, arrow rotations and visible/gone flags for eight child views. The
 * constructor, setters, clicks and drag release all funnel into resetBannerState, which stops the
 * text rotation and redraws from mCurrentState and mBannerBean. In HOME_EXPANDED, a Handler
 * runnable alternates overview and countdown text every displayDuration ms, restarting on attach
 * and stopping on detach. In the four snap states, a touch that moves past 5% of the width becomes
 * a drag, and on release the banner snaps to the nearer screen edge.
 */
package com.weldaro.rider.activity.fragment.assistv2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.bean.AssistBannerBean;

/**
 * One onClick serves every child, and it tells them apart by view id rather than by separate
 * listeners.
 */
public class AssistBannerView extends LinearLayout implements View.OnClickListener {

    // UI组件
    // 展开吸边状态
    private View expandedSnapLayout;
    /**
     * Shown only in the two right-snap states, rotated 180 when collapsed and 0 when expanded.
     */
    private View snapBannerArrow;
    // 首页状态
    private View homeCollapsedLayout;
    /**
     * Holds either the countdown tip or the overview description, and switchRunnable rewrites it
     * while in HOME_EXPANDED.
     */
    private TextView expandedBannerText;
    private View homeBannerArrow;
    /**
     * Visible when a countdown tip exists; clicking it opens the bean's direct URL.
     */
    private View homeSuspendedAction;
    // 悬浮状态
    private View suspendedDelayAction;
    private View pointIndicator;
    private TextView homeCollapsedText;

    /**
     * Created in initEvents with the no-argument constructor, so it posts to the looper of the
     * thread that built the view.
     */
    private Handler handler;
    /**
     * Replaced on every startSwitching, so stopSwitching cancels only the most recent runnable.
     */
    private Runnable switchRunnable;
    /**
     * Milliseconds each text phase stays on screen before the runnable flips it.
     */
    private int displayDuration = 5000;

    private OnBannerClickListener mListener;
    private AssistBannerBean mBannerBean;
    /**
     * The constructors always overwrite this default with the state they receive.
     */
    private BannerState mCurrentState = BannerState.HOME_EXPANDED;

    // 拖拽相关变量
    private float downRawX;
    private float downRawY;
    private boolean isDragging = false;
    /**
     * Drag starts when the summed |dx|+|dy| exceeds this fraction of the view width, e.g. 0.05 ×
     * 400px = 20px.
     */
    private static final float DRAG_THRESHOLD_RATIO = 0.05f;

    // 位置信息
    private float originalTranslationX;
    private float originalTranslationY;

    /**
     * Passes a null bean, so resetBannerState returns early and nothing is styled until
     * setBannerBean is called.
     */
    public AssistBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, BannerState.HOME_EXPANDED, null);
    }

    public AssistBannerView(
            Context context, AttributeSet attrs,  BannerState bannerState,
             AssistBannerBean bannerBean) {
        // State and bean are stored before initViews and initEvents, and resetBannerState runs
        // last because it needs the inflated views and the handler.
        super(context, attrs);
        this.mCurrentState = bannerState;
        this.mBannerBean = bannerBean;
        initViews(context);
        initEvents(context);
        resetBannerState();
    }

    private void initViews(Context context) {
        // Attaching to this view makes the inflated children searchable with findViewById below.
        LayoutInflater.from(context).inflate(R.layout.layout_task_banner, this, true);
        // 展开吸边
        expandedSnapLayout = findViewById(R.id.banner_expanded_snap_layout);
        snapBannerArrow = findViewById(R.id.snap_banner_arrow);
        // 首页
        homeCollapsedLayout = findViewById(R.id.banner_home_collapsed_layout);
        expandedBannerText = findViewById(R.id.expanded_banner_text);
        homeBannerArrow = findViewById(R.id.home_banner_arrow);
        homeSuspendedAction = findViewById(R.id.home_suspended_action);
        // 悬浮状态
        suspendedDelayAction = findViewById(R.id.suspended_delay_action);
        pointIndicator = findViewById(R.id.home_collapsed_point_indicator);
        homeCollapsedText = findViewById(R.id.home_collapsed_text);
    }

    private void initEvents(Context context) {
        // Must exist before resetBannerState, which calls stopSwitching on it.
        handler = new Handler();
        // 通用点击事件
        expandedSnapLayout.setOnClickListener(this);
        homeCollapsedLayout.setOnClickListener(this);
        snapBannerArrow.setOnClickListener(this);
        expandedBannerText.setOnClickListener(this);
        homeBannerArrow.setOnClickListener(this);

        // 悬浮按钮点击
        homeSuspendedAction.setOnClickListener(this);
        suspendedDelayAction.setOnClickListener(this);

        // 闭合状态点击
        pointIndicator.setOnClickListener(this);
        homeCollapsedText.setOnClickListener(this);
        findViewById(R.id.home_iconUp).setOnClickListener(this);
        findViewById(R.id.home_collapsed_point_indicator).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Ids not matched explicitly (the expanded layout, collapsed layout and both arrows) fall
        // into the final branch.
        int id = v.getId();
        if (id == R.id.expanded_banner_text) {
            if(mListener == null) {
                return;
            }
            // In snap-expanded states the text opens the direct URL, and in home or suspended
            // states it notifies the listener. In collapsed states the click is ignored.
            if (mCurrentState == BannerState.LEFT_SNAP_EXPANDED || mCurrentState == BannerState.RIGHT_SNAP_EXPANDED) {
                // 吸边情况下，直接打开URL
                mListener.onOpenUrl(mBannerBean.getDirectUrl());
            } else if (mCurrentState == BannerState.HOME_EXPANDED || mCurrentState == BannerState.SUSPENDED) {
                mListener.onBannerClick();
            }

        } else if (id == R.id.suspended_delay_action) {
            // 悬浮状态下点击切换到吸边状态
            moveDownAndSnapToRight();

        } else if (id == R.id.home_collapsed_point_indicator ||
                id == R.id.home_collapsed_text ||
                id == R.id.home_iconUp) {

            if (mListener != null) {
                mListener.onBannerClick();
            }
        } else if (id == R.id.home_suspended_action) {
            if (mListener != null) {
                mListener.onOpenUrl(mBannerBean.getDirectUrl());
            }
        } else {
            // 处理通用点击（展开吸边、吸边展开按钮）
            if(mCurrentState == BannerState.HOME_EXPANDED || mCurrentState == BannerState.SUSPENDED) {
                 if(mListener != null) {
                     mListener.onBannerClick();
                 }
            } else {
                onSnapClick();
            }
        }
    }

    /**
     * 统一处理展开吸边点击事件
     */
    private void onSnapClick() {
        // Flips collapsed/expanded on the same side. changeState redraws, then the snap call keeps
        // that state and animates back to its edge, undoing any leftover drag offset.
        switch (mCurrentState) {
            case LEFT_SNAP_COLLAPSED:
                changeState(BannerState.LEFT_SNAP_EXPANDED);
                snapToLeft();
                break;
            case RIGHT_SNAP_COLLAPSED:
                changeState(BannerState.RIGHT_SNAP_EXPANDED);
                snapToRight();
                break;
            case LEFT_SNAP_EXPANDED:
                changeState(BannerState.LEFT_SNAP_COLLAPSED);
                snapToLeft();
                break;
            case RIGHT_SNAP_EXPANDED:
                changeState(BannerState.RIGHT_SNAP_COLLAPSED);
                snapToRight();
                break;
            default:
                break;
        }
    }

    ///////////////////////////////// 对外接口 ////////////////////////////////
    public void setBannerBean(AssistBannerBean bannerBean) {
        // Replacing the bean redraws the current state immediately.
        this.mBannerBean = bannerBean;
        resetBannerState();
    }

    /**
     * Redraws only; the banner's translation is left where it is.
     */
    public void setCurrentState(BannerState state) {
        this.mCurrentState = state;
        resetBannerState();
    }

    public BannerState getCurrentState() {
        return mCurrentState;
    }

    ///////////////////////////////////// 内部接口 ///////////////////////////////////
    private void changeState(BannerState state) {
        // 更新状态枚举值
        this.mCurrentState = state;
        // Private twin of setCurrentState, used by onSnapClick.
        resetBannerState();
    }

    /**
     * 重置Banner的渲染状态
     */
    private void resetBannerState() {
        // Without a bean the children keep whatever visibility the layout inflated with.
        if (mBannerBean == null) return;
        // Stopping first keeps a leftover runnable from rewriting text after the state leaves
        // HOME_EXPANDED; the HOME_EXPANDED case starts a fresh one.
        stopSwitching();
        switch (mCurrentState) {
            case LEFT_SNAP_COLLAPSED:
                // RIGHT_2 rounds only the right corners, leaving the side flush against the left
                // edge square.
                setBannerBackground(CornerType.RIGHT_2);
                // Argument order is expanded layout, collapsed layout, snap arrow, text, home
                // arrow, home action, delay action, collapsed text. Here only the layout and home
                // arrow are shown.
                showOrHideView(true, false, false, false, true, false, false, false );
                homeBannerArrow.setRotation(0);
                break;

            case LEFT_SNAP_EXPANDED:
                setBannerBackground(CornerType.RIGHT_2);
                showOrHideView(true, false, false, true, true, false, false, false );
                homeBannerArrow.setRotation(180);
                break;

            case RIGHT_SNAP_COLLAPSED:
                // LEFT_2 rounds only the left corners, for a banner resting on the right edge.
                setBannerBackground(CornerType.LEFT_2);
                showOrHideView(true, false, true, false, false, false, false, false );
                snapBannerArrow.setRotation(180);
                break;

            case RIGHT_SNAP_EXPANDED:
                setBannerBackground(CornerType.LEFT_2);
                showOrHideView(true, false, true, true, false, false, false, false );
                snapBannerArrow.setRotation(0);
                break;

            case HOME_EXPANDED:
                setBannerBackground(CornerType.TOP_2);
                // The action button shows only when a countdown tip exists, and the text starts on
                // the tip if present.
                updateShowView(true, !TextUtils.isEmpty(mBannerBean.getCountDownTaskTip()));
                expandedBannerText.setText(TextUtils.isEmpty(mBannerBean.getCountDownTaskTip()) ? mBannerBean.getOverViewDesc() : mBannerBean.getCountDownTaskTip());
                // The posted runnable's first run overwrites this text with the overview and hides
                // the action, then shows the tip 5 s later.
                startSwitching(mBannerBean);
                break;

            case HOME_COLLAPSED:
                showHomeCollapsedState();
                break;

            case SUSPENDED:
                setBannerBackground(CornerType.ALL);
                // 显示文字
                // 倒计时 文字
                // 悬浮按钮
                showOrHideView(true, false, false, true, false, true, true, false);
                break;
            default:
                break;
        }
    }

    private void updateShowView(boolean showText, boolean actionVisible) {
        // The home arrow is always shown here, and text visibility follows showText.
        showOrHideView(showText, false, false, showText, true, actionVisible, false, false);
    }

 ////////////////////////////// 状态处理/////////////////////////////
    /**
    * 显示闭合状态的界面
    */
    private void showHomeCollapsedState() {
        // An empty or null tip hides the collapsed text view but still sets its text.
        String homeCollapsedTip = mBannerBean.getHomeCollapsedTip();
        boolean isShowText = !TextUtils.isEmpty(homeCollapsedTip);
        showOrHideView(false, true, false, false, true,
                false, false, isShowText);
        GradientDrawable circleDrawable = new GradientDrawable();
        circleDrawable.setShape(GradientDrawable.OVAL);
        // Color.parseColor throws IllegalArgumentException if the bean's color string cannot be
        // parsed.
        circleDrawable.setColor(Color.parseColor(mBannerBean.getBackGroundColor()));
        // Truncated by dpToPx, e.g. 8dp at density 2.75 gives 22px.
        circleDrawable.setSize(dpToPx(8), dpToPx(8));  // 8dp的直径
        pointIndicator.setBackground(circleDrawable);
        homeCollapsedText.setText(homeCollapsedTip);
        // 停止切换并箭头向上
        stopSwitching();
        homeBannerArrow.setRotation(180);
    }

    /**
     * 轮流显示概览文字和倒计时文字
     */
    private void startSwitching(AssistBannerBean bannerBean) {
        // 停止之前的任务
        handler.removeCallbacks(switchRunnable);
        
        switchRunnable = new Runnable() {
            // Lives in each new runnable, so every start begins with the overview phase.
            boolean showingOverview = true; // true: 显示overview, false: 显示倒计时

            @Override
            public void run() {

                if(showingOverview) {
                    expandedBannerText.setText(bannerBean.getOverViewDesc());
                    setActionButtonVisible(false);
                } else {
                    String countDownTaskTip = bannerBean.getCountDownTaskTip();
                    boolean isHaveCountDownTask = !TextUtils.isEmpty(countDownTaskTip);
                    // With no tip, this phase changes nothing, so the overview stays up for
                    // another full period.
                    if(isHaveCountDownTask) {
                        expandedBannerText.setText(countDownTaskTip);
                        setActionButtonVisible(true);
                    }
                }
                showingOverview = !showingOverview; // 切换状态
                // Reposts itself indefinitely; only removeCallbacks ends the cycle.
                handler.postDelayed(this, displayDuration);
            }
        };
        
        // post rather than a direct call, so the first update runs on a later pass of the looper.
        handler.post(switchRunnable);
    }
    
    private void stopSwitching() {
        handler.removeCallbacks(switchRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle that onDetachedFromWindow removed.
        if (mCurrentState == BannerState.HOME_EXPANDED && mBannerBean != null) {
            startSwitching(mBannerBean);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback before super stops updates to a view that is leaving the window.
        stopSwitching();
        super.onDetachedFromWindow();
    }
    
    /**
     * 设置操作按钮的可见性
     * @param visible 是否显示操作按钮
     */
    public void setActionButtonVisible(boolean visible) {
        // The action button and home arrow share a slot, so exactly one of them is visible.
        if (visible) {
            homeSuspendedAction.setVisibility(View.VISIBLE);
            homeBannerArrow.setVisibility(View.GONE);
        } else {
            homeSuspendedAction.setVisibility(View.GONE);
            homeBannerArrow.setVisibility(View.VISIBLE);
        }
    }

    ////////////////////////////// UI处理 ////////////////////////////

    public enum CornerType {
        ALL, // 所有角都有圆角
        LEFT_2,
        RIGHT_2,
        TOP_2
    }

    private void setBannerBackground(CornerType cornerType) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(mBannerBean.getBackGroundColor()));
        // GradientDrawable reads radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. TOP_2 therefore rounds only the two top corners.
        float[] radii = new float[8];
        float radius = dpToPx(8);
        switch(cornerType) {
            case ALL:
                radii = new float[]{radius, radius, radius, radius,
                    radius, radius, radius, radius};
                break;
            case LEFT_2:
                radii = new float[]{radius, radius, 0, 0,
                    0, 0, radius, radius};
                break;
            case RIGHT_2:
                radii = new float[]{0, 0, radius, radius,
                    radius, radius, 0, 0};
                break;
            case TOP_2:
                radii = new float[]{radius, radius, radius, radius,
                    0, 0, 0, 0};
                break;
        }
        drawable.setCornerRadii(radii);
        // Only the expanded layout receives the shape; the collapsed layout keeps its own
        // background.
        expandedSnapLayout.setBackground(drawable);
    }
   private void showOrHideView(boolean expandedSnapLayoutVisible, boolean collapsedLayoutVisible,
                                boolean snapBannerArrowVisible,
                               boolean textviewVisible, boolean HomeArrowVisible, boolean suspendedDelayVisible, boolean suspendedActionVisible,boolean homeCollapsedTextVisible) {
        showView(expandedSnapLayout, expandedSnapLayoutVisible);
        showView(homeCollapsedLayout,collapsedLayoutVisible);
        showView(snapBannerArrow,snapBannerArrowVisible);
        showView(expandedBannerText,textviewVisible);
        showView(homeBannerArrow,HomeArrowVisible);
        // By position, the sixth flag drives homeSuspendedAction and the seventh drives
        // suspendedDelayAction.
        showView(homeSuspendedAction,suspendedDelayVisible);
        showView(suspendedDelayAction,suspendedActionVisible);
        showView(homeCollapsedText,homeCollapsedTextVisible);
    }

    /**
     * 控制单个View的显示状态
     * @param view 要控制的View
     * @param visible 是否可见
     */
    private void showView(View view, boolean visible) {
        // Hidden views use GONE, so they also give up their layout space.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private int dpToPx(float dp) {
        // Truncates toward zero, e.g. 100dp at density 2.625 becomes 262px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    //////////////////////////// 位置定位//////////////////////
    public enum BannerState {
        HOME_EXPANDED,                // 首页展开状态
        HOME_COLLAPSED,               // 首页闭合状态
        SUSPENDED,              // 悬浮状态
        LEFT_SNAP_COLLAPSED,      // 左吸边闭合状态
        LEFT_SNAP_EXPANDED,       // 左吸边展开状态
        RIGHT_SNAP_COLLAPSED,     // 右吸边闭合状态
        RIGHT_SNAP_EXPANDED       // 右吸边展开状态
    }

    ////////////////////// 图标转向 ///////////////
    /**
     * 设置箭头方向
     * @param down true: 箭头向下, false: 箭头向上
     */
    public void setArrowDown(boolean down) {
        // Absolute angles animated over 200 ms, unlike the instant 0/180 rotations set in
        // resetBannerState.
        float rotation = down ? 90 : 270;
        homeBannerArrow.animate()
                .rotation(rotation)
                .setDuration(200)
                .start();
    }

    /////////////////// 点击事件区分 ///////////
    
    /**
     * 判断当前是否禁止拖拽
     * @return true 禁止拖拽，false 可以拖拽
     */
    private boolean isForbidDrag() {
        // Dragging is allowed only in the four snap states.
        return mCurrentState == BannerState.HOME_COLLAPSED ||
                mCurrentState == BannerState.HOME_EXPANDED ||
                mCurrentState == BannerState.SUSPENDED;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(isForbidDrag()) {
            return super.onInterceptTouchEvent(ev);
        }
        
        int action = ev.getAction();
        float currentRawX = ev.getRawX();
        float currentRawY = ev.getRawY();
        
        switch (action) {
            // Returning false on down lets children still receive the press, so plain taps remain
            // clicks.
            case MotionEvent.ACTION_DOWN:
                // 记录按下位置
                downRawX = currentRawX;
                downRawY = currentRawY;
                isDragging = false;

                originalTranslationX = getTranslationX();
                originalTranslationY = getTranslationY();
                break;
                
            case MotionEvent.ACTION_MOVE:
                // 已经在拖拽时不再重新判断
                if (isDragging) {
                    break;
                }
                
                // 计算移动距离
                float deltaX = currentRawX - downRawX;
                float deltaY = currentRawY - downRawY;
                
                // 判断是否开始拖拽（使用自己定义的搞度比获取拖动距离阈值）
                if (shouldStartDrag(deltaX, deltaY)) {
                    isDragging = true;
                    originalTranslationX -= deltaX;
                    originalTranslationY -= deltaY;
                    return true; // 开始拖拽，拦截事件
                }
                break;
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // 继续让子View处理点击事件
                break;
        }
        
        // 其他情况传递给子View处理
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isForbidDrag()) {
            return super.onTouchEvent(event);
        }
        
        // Touches that never crossed the threshold get default LinearLayout handling.
        if (!isDragging) {
            return super.onTouchEvent(event);
        }
        
        int action = event.getAction();
        
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleActionUp(event);
                break;
        }
        
        // Consumes every event of an active drag.
        return true;
    }
    
    /**
     * 判断是否应该开始拖拽
     */
    private boolean shouldStartDrag(float deltaX, float deltaY) {
        // 计算移动距离
        float distance = Math.abs(deltaX) + Math.abs(deltaY);

        // 使用自己定义的搞度比获取拖动距离阈值
        float threshold = getWidth() * DRAG_THRESHOLD_RATIO;
        
        return distance > threshold;
    }
    
    private void handleActionMove(MotionEvent event) {
        // Translation follows the finger's offset from the press point plus the adjusted starting
        // translation.
        float newX = event.getRawX() - downRawX + originalTranslationX;
        setTranslationX(newX);

        float newY = event.getRawY() - downRawY + originalTranslationY;
        setTranslationY(newY);
    }
    
    private void handleActionUp(MotionEvent event) {
        // 判断并设置吸边
        float finalTranslationX = getTranslationX();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int viewWidth = getWidth();
        // Gap between the view's right edge and the screen's right edge, treating translation as
        // distance from the screen's left. For screen 1080, width 300 and translation 400, the gap
        // is 380, and since 400 is not below 380 the banner snaps right.
        float rightX = screenWidth - (viewWidth + finalTranslationX);

        // 根据中点判断吸边
        if (finalTranslationX < rightX) {
            // 吸到左边
            snapToLeft();
        } else {
            // 吸到右边
            snapToRight();
        }
        
        // 重置拖拽状态
        isDragging = false;
    }
    
    /**
     * 吸附到左边
     */
    private void snapToLeft() {
        // 只在非左吸边状态时切换
        if (mCurrentState != BannerState.LEFT_SNAP_COLLAPSED && mCurrentState != BannerState.LEFT_SNAP_EXPANDED) {
            // A side change always lands in the expanded form; an existing collapsed/expanded
            // choice on the same side is kept.
            mCurrentState = BannerState.LEFT_SNAP_EXPANDED;
        }
        resetBannerState();

       // Animates only X to the left edge, deferred by post to run after the current touch
       // handling; Y stays where the drag left it.
       post(()-> {
           animate()
                   .translationX(0)
                   .setDuration(200)
                   .start();
       });
    }
    
    /**
     * 吸附到右边
     */
    private void snapToRight() {
        // 只在非右吸边状态时切换
        if (mCurrentState != BannerState.RIGHT_SNAP_COLLAPSED && mCurrentState != BannerState.RIGHT_SNAP_EXPANDED) {
            mCurrentState = BannerState.RIGHT_SNAP_EXPANDED;
        }
        resetBannerState();
       post(()-> {

           int screenWidth = getResources().getDisplayMetrics().widthPixels;
           // Aligns the right edge with the screen edge, reading the width after the redraw, e.g.
           // 1080 − 300 = 780.
           int targetX = screenWidth - getWidth();

           animate()
                   .translationX(targetX)
                   .setDuration(200)
                   .start();
       });
    }

    /**
     * 设置图标监听
     * @param listener
     */
    public void setListener(OnBannerClickListener listener) {
        // A null listener is allowed, and clicks that need it are ignored.
        this.mListener = listener;
    }

    ///////////////////// 事件监听 ////////////////////
    public interface OnBannerClickListener {
        /**
         * Fired for taps on the home and suspended layouts and their collapsed indicators.
         */
        void onBannerClick();

        /**
         * Receives the bean's direct URL from the home action or the snap-expanded text.
         */
        void onOpenUrl(String url);
    }

    //////////////////////// 向下移动的逻辑 /////////////////////
    /**
     * 悬浮状态下点击，向下移动100dp并吸附到右侧
     */
    private void moveDownAndSnapToRight() {
        // 先设置为右吸边状态
        mCurrentState = BannerState.RIGHT_SNAP_COLLAPSED;
        
        // 向下移动100dp
        float targetY = getTranslationY() + dpToPx(100);
        
        animate()
                .translationY(targetY)
                .setDuration(200)
                .withEndAction(() -> {
                    // Runs after the slide finishes; the state is already right-snap collapsed, so
                    // snapToRight keeps it, redraws and moves to the right edge.
                    snapToRight(); // 移动完成后吸附到右侧
                })
                .start();
    }
}
