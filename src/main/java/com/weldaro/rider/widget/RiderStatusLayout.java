/*
 * Shows a rider's working state as a description, an icon or an animated waiting group, and an
 * action button, all taken from a RiderStatusModal. setRiderStatusModal stores the model and runs
 * updateView. updateView first fires listener callbacks for the reward dialog and overdue
 * verification, then fills the description, the button and the image. A click on the button asks
 * the listener's openWifi() first, and only when it returns false maps the model's buttonType to
 * one listener call. The listener therefore has to be set before the model, or the callbacks fired
 * during updateView are skipped.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.RiderStatusModal;

public class RiderStatusLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Callbacks through which the layout hands button actions and status events to its host.
     */
    public interface OnRiderStatusChangedListener {

        void openPattern();

        void onAccountStopReason();

        /**
         * Checked before every button action: true ends the click there, and false lets the
         * buttonType switch run.
         */
        boolean openWifi();

        void onUploadHealthCard();

        void onStartWorking();

        void onStopWorking();

        void onIdentityVerify();

        void obtanQualifications();

        void onAuthFailedEvent();

        void onShowRiderOrderRewardDialog();

        void onVerifiedOverTime();
    }

    private TextView statusDescriptionTextView;
    private RelativeLayout waitingOrderLayout;
    private ImageView orderStatusImageView;
    private TextView operationButton;
    /**
     * Top margin in pixels, read once from a dimension resource; setMarginOffset subtracts from
     * it.
     */
    private float marginTopDimession;
    /**
     * Set only by setRiderStatusModal. While it is null, every update and click handler returns
     * early.
     */
    private RiderStatusModal riderStatusModal;
    private OnRiderStatusChangedListener listener;
    private View topView;
    private View waitingCenterImageView;
    private View leftWaitingImage;
    private View rightWaitingImage;
    private View waitingShadowImage;

    public RiderStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RiderStatusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with a null root, so the XML root's layout params are dropped;
        // the MATCH_PARENT params set below replace them before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.dwd_order_receiving_status_layout, null);
        statusDescriptionTextView = (TextView) view.findViewById(R.id.dwd_receiving_status);
        topView = view.findViewById(R.id.dwd_top_layout);
        orderStatusImageView = (ImageView) view.findViewById(R.id.dwd_status_img);
        operationButton = (TextView) view.findViewById(R.id.dwd_operate_button);
        waitingOrderLayout = (RelativeLayout) view.findViewById(R.id.dwd_waiting_layout);
        // The four waiting views are children of waitingOrderLayout and are looked up inside it.
        waitingCenterImageView = waitingOrderLayout.findViewById(R.id.dwd_waiting_center);
        leftWaitingImage = waitingOrderLayout.findViewById(R.id.dwd_waiting_left);
        rightWaitingImage = waitingOrderLayout.findViewById(R.id.dwd_waiting_right);
        waitingShadowImage = waitingOrderLayout.findViewById(R.id.dwd_waiting_shadow);
        marginTopDimession = getContext().getResources().getDimension(R.dimen.dwd_rider_status_layout_margin_top);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(view);
        // Only the operation button is wired to this listener, yet onClick still checks its id.
        operationButton.setOnClickListener(this);
    }

    public RiderStatusLayout setDescription(String description) {
        // Empty or null text hides the view and leaves the previous text in place. Non-empty text
        // is parsed as HTML, so the tips can carry markup.
        statusDescriptionTextView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(description)) {
            Spanned span = Html.fromHtml(description);
            statusDescriptionTextView.setText(span);
        }
        return this;
    }

    private void setWorkingStatusView() {
        if (riderStatusModal == null) return;
        // Status 5 swaps the static icon for the waiting group and starts its animations. Any
        // other status stops them and shows the received-order empty icon.
        if (riderStatusModal.riderStatus == 5) {
            orderStatusImageView.setVisibility(GONE);
            waitingOrderLayout.setVisibility(VISIBLE);
            Animation waitingCenterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_waiting_center);
            Animation waitingShadowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_waiting_order_shadow);
            Animation waitingSideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_waiting_order_side);

            waitingCenterImageView.startAnimation(waitingCenterAnim);
            waitingShadowImage.startAnimation(waitingShadowAnim);
            // The left and right images share one Animation instance, so they run the same side
            // animation.
            leftWaitingImage.startAnimation(waitingSideAnim);
            rightWaitingImage.startAnimation(waitingSideAnim);
        } else {
            waitingCenterImageView.clearAnimation();
            waitingShadowImage.clearAnimation();
            leftWaitingImage.clearAnimation();
            rightWaitingImage.clearAnimation();
            orderStatusImageView.setVisibility(VISIBLE);
            waitingOrderLayout.setVisibility(GONE);
            orderStatusImageView.setImageResource(R.drawable.received_order_empty_icon);
        }
    }

    public void setOnRiderStatusChangedListener(OnRiderStatusChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Because of the && order, openWifi() is called only when the button was clicked and a
        // listener exists. A true result means the click is not handled further.
        if (v.getId() == R.id.dwd_operate_button && listener != null && !listener.openWifi()) {
            handleButtonClick();
        }
    }

    private void handleButtonClick() {
        if (riderStatusModal == null || listener == null) {
            return;
        }
        // Types 1 and 3 both lead to identity verification. Values outside 1 to 7 do nothing.
        switch (riderStatusModal.buttonType) {
            case 1:
                listener.onIdentityVerify();
                break;
            case 2://上传健康证
                listener.onUploadHealthCard();
                break;
            case 3:
                listener.onIdentityVerify();
                break;
            case 4:
                listener.obtanQualifications();
                break;
            case 5:
                listener.openPattern();
                break;
            case 6://去上班
                listener.onStartWorking();
                break;
            case 7:
                listener.onAccountStopReason();
                break;
        }
    }

    /**
     * Replaces the model and redraws everything from it. Passing null leaves the views as they are
     * and turns off the button's handling.
     */
    public void setRiderStatusModal(BaseActivity activity,RiderStatusModal riderStatusModal) {
        this.riderStatusModal = riderStatusModal;
        updateView();
    }

    private void updateView() {
        if (riderStatusModal == null) return;
        // Both events reach the listener before any view changes, so a listener set after this
        // call misses them.
        if (riderStatusModal.from == 1 && riderStatusModal.verifiedStatus == 0) {
            if (listener != null)
                listener.onShowRiderOrderRewardDialog();
        }
        if (riderStatusModal.verifiedOvertime) {
            if (listener != null) {
                listener.onVerifiedOverTime();
            }
        }
        setDescription(riderStatusModal.tips);
        setOperationButton();
        setImage();
    }

    private void setImage() {
        if (riderStatusModal == null) return;
        // The static icon is shown by default here; setWorkingStatusView may swap it back to the
        // waiting group.
        waitingOrderLayout.setVisibility(GONE);
        orderStatusImageView.setVisibility(VISIBLE);
        // A banned status (99) takes precedence. Next, any verifiedStatus other than 10 applies: 9
        // shows the empty list icon and other values show the not-verified icon. Only with
        // verifiedStatus 10 does from decide: 1 defers to the working status, 2 shows the empty
        // list icon, and any other value keeps the previous image. For example, riderStatus 5 with
        // verifiedStatus 10 and from 1 starts the waiting animation, while the same with
        // verifiedStatus 9 shows the empty list icon.
        if (riderStatusModal.riderStatus == 99) {
            orderStatusImageView.setImageResource(R.drawable.dwd_account_banned_icon);
        } else if (riderStatusModal.verifiedStatus != 10) {
            if (riderStatusModal.verifiedStatus == 9) {
                orderStatusImageView.setImageResource(R.drawable.grab_order_list_empty_icon);
            } else {
                orderStatusImageView.setImageResource(R.drawable.dwd_rider_no_verify);
            }
        } else if (riderStatusModal.from == 1) {
            setWorkingStatusView();
        } else if (riderStatusModal.from == 2) {
            orderStatusImageView.setImageResource(R.drawable.grab_order_list_empty_icon);
        }
    }

    private void setOperationButton() {
        if (riderStatusModal == null) return;
        // An empty buttonText hides the button, but its text and style are still applied.
        operationButton.setVisibility(TextUtils.isEmpty(riderStatusModal.buttonText) ? View.GONE : View.VISIBLE);
        operationButton.setText(riderStatusModal.buttonText);
        // buttonType 2, the health card upload, gets its own background and text color. All other
        // types use the secondary selector with white text.
        if (riderStatusModal.buttonType == 2) {
            operationButton.setBackgroundResource(R.drawable.dwd_upload_health_bg);
            operationButton.setTextColor(getResources().getColor(R.color.c1_dwd));
        } else {
            operationButton.setBackgroundResource(R.drawable.dwd_secondary_btn_selector);
            operationButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void setMarginOffset(int offset) {
        // For example, a 100 px dimension with offset 30 gives 70, and with offset 130 gives -30,
        // which is clamped to 0. The cast truncates any fraction. The cast below requires
        // topView's params to be margin params.
        int marginTop = (int) (marginTopDimession - offset);
        if (marginTop < 0) {
            marginTop = 0;
        }
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) topView.getLayoutParams();
        layoutParams.topMargin = marginTop;
        topView.setLayoutParams(layoutParams);
        requestLayout();
    }

    /**
     * Unlike setMarginOffset, this applies the value as given, with no clamping and no explicit
     * requestLayout.
     */
    public void setMarginTop(int marginTop) {
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) topView.getLayoutParams();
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
