/*
 * Shows a status panel inside a RelativeLayout: an HTML tip line, an HTML secondary tip, an image
 * and one operation button, all inflated from one layout when the view is constructed. A caller
 * hands in a CangPeiActionModal through setCangPeiStatusModal. That call stores the modal and
 * posts a main-thread redraw of the texts, button and image from its fields. The same stored modal
 * drives clicks: its buttonType picks which OnDoActionListener callback runs, so nothing happens
 * on a click until both a modal and a listener are set. setMarginOffset and setMarginTop move the
 * top block by rewriting its top margin.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.CangPeiActionModal;

public class CangPeiListActionLayout extends RelativeLayout implements View.OnClickListener{
    private TextView descriptionTextView;
    private TextView subDescriptionTextView;
    private View topView;
    private TextView operationButton;
    /**
     * Top margin of the top block in pixels, read once from a dimension resource in init;
     * setMarginOffset always computes from this base, not from the current margin.
     */
    private float marginTopDimession;
    private ImageView waitingCenterImageView;
    private View waitingShadowImage;

    /**
     * Implemented by the host; handleButtonClick is the only caller in this class and picks one
     * method from the modal's buttonType.
     */
    public interface OnDoActionListener {

        /**
         * 审核状态过期
         */
        void onVerifiedOverTime();

        void onAccountStopReason();

        /**
         * 注册后实名信息审核失败，晚上传资料
         */
        void onAuthFailedEvent();

        /**
         * 上传资质照片
         */
        void obtanQualifications();

        void onIdentityVerify();

        void onShowRiderOrderRewardDialog();

        void refresh();

        void scanOrder();

        void gotoShopTask();

        void shiftCheckIn();

        void scanToJoinSite();

        void toApproval();

        void toShopTaskDetail(String taskNum);
    }

    /**
     * Null until setOnActionListener is called; while null, button clicks are ignored.
     */
    private OnDoActionListener listener;
    /**
     * Last modal given to setCangPeiStatusModal; updateView, setImage, setOperationButton and
     * handleButtonClick all read it, so a later call changes both what is drawn and what the
     * button does.
     */
    private CangPeiActionModal cangPeiActionModal;

    public CangPeiListActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CangPeiListActionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Both constructors run this, so every view field is set before any setter can be called.
     */
    private void init(Context context) {
        // Inflated with no parent, so the root gets explicit MATCH_PARENT params before addView
        // instead of relying on its XML layout attributes.
        View statusLayout = LayoutInflater.from(context).inflate(R.layout.dwd_cangpei_order_status_layout, null);
        descriptionTextView = (TextView) statusLayout.findViewById(R.id.dwd_cangpei_processing_order_tips);
        subDescriptionTextView = (TextView) statusLayout.findViewById(R.id.dwd_cangpei_processing_order_sub_tips);
        topView = statusLayout.findViewById(R.id.dwd_top_layout);
        operationButton = statusLayout.findViewById(R.id.dwd_operate_button);
        waitingCenterImageView = statusLayout.findViewById(R.id.dwd_waiting_center);

        // Because the base is read once, repeated setMarginOffset calls do not accumulate.
        marginTopDimession = getContext().getResources().getDimension(R.dimen.dwd_rider_status_layout_margin_top);

        statusLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(statusLayout);

        // Only the button is registered, so onClick only ever sees this id.
        operationButton.setOnClickListener(this);
    }

    /**
     * Renders html as styled text with Html.fromHtml and shows the view; null or empty input hides
     * it. It returns this so calls can chain, e.g. setDescription(a).setSubDescription(b).
     */
    public CangPeiListActionLayout setDescription(String html){
        if(!TextUtils.isEmpty(html)){
            Spanned spanned = Html.fromHtml(html);
            descriptionTextView.setText(spanned);
            descriptionTextView.setVisibility(VISIBLE);
        }else{
            descriptionTextView.setVisibility(GONE);
        }
        return this;

    }

    /**
     * Same rules as setDescription, applied to the secondary line.
     */
    public CangPeiListActionLayout setSubDescription(String html){
        if(!TextUtils.isEmpty(html)){
            Spanned spanned = Html.fromHtml(html);
            subDescriptionTextView.setText(spanned);
            subDescriptionTextView.setVisibility(VISIBLE);
        }else{
            subDescriptionTextView.setVisibility(GONE);
        }
        return this;
    }

    private void setStatusView() {
        if(cangPeiActionModal == null){
            return;
        }
        switch (cangPeiActionModal.riderStatus) {

        }
    }

    /**
     * 设置响应动作
     * @param listener
     */
    public void setOnActionListener(OnDoActionListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dwd_operate_button:{
                handleButtonClick();
                break;
            }
        }
    }


    /**
     * 处理按钮点击
     */
    private void handleButtonClick(){
        // With no modal or no listener a click does nothing.
        if(cangPeiActionModal == null || listener == null){
            return;
        }
        // Example: buttonType 3 calls scanOrder; any value outside 1 to 10 does nothing.
        switch (cangPeiActionModal.buttonType){
            case 1:
                listener.onIdentityVerify();
                return;
            case 2:
                listener.onIdentityVerify();
                return;
            case 3:
                listener.scanOrder();
                return;
            // 查看仓配任务
            case 4:
                listener.gotoShopTask();
                // 继续打开任务详情
            case 5:
                if(cangPeiActionModal.taskDetail == null) {
                    return;
                }
                // The task detail is opened with taskDetail.transporterId as the task number
                // argument.
                listener.toShopTaskDetail(cangPeiActionModal.taskDetail.transporterId);
                return;
            case 6:
                if(cangPeiActionModal.taskDetail == null){
                    return;
                }
                listener.toShopTaskDetail(cangPeiActionModal.taskDetail.transporterId);
                return;
            case 7:
                listener.refresh();
                return;
            case 8:
                listener.shiftCheckIn();
                return;
            case 9:
                listener.scanToJoinSite();
                return;
            case 10:
                listener.toApproval();
                return;
        }
    }

    /**
     * 设置状态
     * @param dwdBaseActivity
     * @param cangPeiActionModal
     */
    public void setCangPeiStatusModal(BaseActivity dwdBaseActivity, CangPeiActionModal cangPeiActionModal) {
        // Stored before updateView so that both the posted redraw and later clicks read this
        // modal.
        this.cangPeiActionModal = cangPeiActionModal;
        updateView();
    }


    /**
     * 根据modal更新UI
     */
    private void updateView() {
        if(cangPeiActionModal == null){
            return;
        }
        // Posted to the main looper, so the redraw runs later even when called on the main thread.
        // The runnable reads the field when it runs, so if a newer modal is set before then, each
        // pending post draws the newer one.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                setDescription(cangPeiActionModal.tips);
                setSubDescription(cangPeiActionModal.subTips);
                setOperationButton();
                setImage();
            }
        });
    }

    /**
     * 设置大图
     */
    private void setImage() {
        if(cangPeiActionModal == null){
            return;
        }
        // imageType 1, 2 and 3 each pick one drawable; any other value hides the image.
        if(cangPeiActionModal.imageType == 1){
            waitingCenterImageView.setImageResource(R.drawable.dwd_no_data);
            waitingCenterImageView.setVisibility(VISIBLE);
        }else if(cangPeiActionModal.imageType == 2){
            waitingCenterImageView.setImageResource(R.drawable.dwd_error);
            waitingCenterImageView.setVisibility(VISIBLE);
        }else if(cangPeiActionModal.imageType == 3){
            waitingCenterImageView.setImageResource(R.drawable.dwd_no_message);
            waitingCenterImageView.setVisibility(VISIBLE);
        }else{
            waitingCenterImageView.setVisibility(GONE);
        }

        if (cangPeiActionModal.riderStatus != 99) {
            switch (cangPeiActionModal.verifiedStatus) {
                case 10:
                    switch (cangPeiActionModal.from) {
                        case 1:
                            return;
                    }
                    break;
            }
        }

    }

    /**
     * 显示Button
     */
    private void setOperationButton(){
        if(cangPeiActionModal == null){
            return;
        }
        // Null or empty buttonText hides the button; the text is set either way.
        operationButton.setVisibility(TextUtils.isEmpty(cangPeiActionModal.buttonText) ? GONE : VISIBLE);
        operationButton.setText(cangPeiActionModal.buttonText);

    }

    public void setMarginOffset(int offset) {
        // Example: a base of 120px and an offset of 50 give 70. An offset of 150 would give -30,
        // which is clamped to 0. The float-to-int cast truncates any fraction.
        int top = (int) (marginTopDimession - offset);
        if(top < 0){
            top = 0;
        }

        // The cast requires topView's parent to give it MarginLayoutParams; calling
        // setLayoutParams again is what applies the changed margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        layoutParams.topMargin = top;
        topView.setLayoutParams(layoutParams);

        requestLayout();
    }

    /**
     * Sets the margin as given, with no clamping and no use of the base value, unlike
     * setMarginOffset.
     */
    public void setMarginTop(int marginTop){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        layoutParams.topMargin = marginTop;
        topView.setLayoutParams(layoutParams);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);

    }
}
