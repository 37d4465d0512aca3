/*
 * A compound bar inflated from its layout, with a select-all icon and label, a selected-count
 * label, and send-message and complete-delivery buttons. Clicks are forwarded to a Controller, and
 * a local select-all flag decides whether the icon or label selects all or cancels. Callers drive
 * the displayed state through setSelectAll, setSelectPartly, setSelectNone and disable, which set
 * the icon, the count text and which controls are enabled.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.delivery.R;

public class DeliveryOrderSelectBar extends LinearLayout {

    private ImageView mSelectIcon;
    private TextView mSelectText;
    private TextView mSelectCount;
    private TextView mSendMessage;
    private TextView mCompleteDelivery;
    /**
     * Decides what the next select-all click does; both clicks and the state setters overwrite it.
     */
    private boolean isSelectAll;
    /**
     * Last count passed to a state setter, or 0 after setSelectNone.
     */
    private int currentCount;

    /**
     * While this is null, every button click is ignored.
     */
    private Controller mController;

    public interface Controller {
        public void selectAll();
        public void cancelSelectAll();
        public void sendMessage();
        public void toCompleteDelivery();
    }

    public DeliveryOrderSelectBar(Context context) {
        super(context);
        setupUI(context);
        // The flag is reset after setupUI, so a new bar starts unselected.
        isSelectAll = false;
    }

    public DeliveryOrderSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI(context);
        isSelectAll = false;
    }

    private void setupUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cn_delivery_order_select_bar, this, true);
        mSelectIcon = (ImageView) findViewById(R.id.select_icon);
        mSelectText = (TextView) findViewById(R.id.select_text);
        mSelectCount = (TextView) findViewById(R.id.select_count);
        mSendMessage = (TextView) findViewById(R.id.send_message_button);
        mCompleteDelivery = (TextView) findViewById(R.id.complete_delivery);

        // The icon and the label share this listener. The flag flips only when a controller is
        // set, and a statistics hit is recorded only when selecting, not when cancelling.
        View.OnClickListener selectAllListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) {
                    if (!isSelectAll) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList","selectAll");
                        mController.selectAll();
                        isSelectAll = true;
                    } else {
                        mController.cancelSelectAll();
                        isSelectAll = false;
                    }
                }
            }
        };

        mSelectText.setOnClickListener(selectAllListener);
        mSelectIcon.setOnClickListener(selectAllListener);

        mSendMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList","mutipleSMS");
                    mController.sendMessage();
                }
            }
        });

        mCompleteDelivery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) {
                    mController.toCompleteDelivery();
                }
            }
        });
    }

    public void setController(final Controller controller) {
        mController = controller;
    }

    /**
     * Shows full selection: the select-all icon, the count, and send enabled. Setting the flag
     * means the next click cancels.
     */
    public void setSelectAll(int count) {
        mSelectIcon.setImageResource(R.drawable.cn_select_all);
        mSelectCount.setText(getSpannableText(count));
        currentCount = count;
        mSelectIcon.setEnabled(true);
        mSelectText.setEnabled(true);
        mSendMessage.setEnabled(true);
        isSelectAll = true;
    }

    /**
     * Same as setSelectAll but with the unselected icon and the flag cleared, so the next click
     * selects all.
     */
    public void setSelectPartly(final int count) {
        mSelectIcon.setImageResource(R.drawable.cn_select_none);
        mSelectCount.setText(getSpannableText(count));
        currentCount = count;
        mSelectIcon.setEnabled(true);
        mSelectText.setEnabled(true);
        mSendMessage.setEnabled(true);
        isSelectAll = false;
    }

    /**
     * Builds "共N件" with only the number coloured. The span runs from index 1 to length - 1: for a
     * count of 12 the text has length 4, so the span [1,3) covers "12".
     */
    private SpannableString getSpannableText(int count){
        SpannableString spannableString = new SpannableString("共" + count + "件");

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.cn_blue));
        spannableString.setSpan(foregroundColorSpan, 1, spannableString.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Clears the count and disables sending, while select-all stays clickable.
     */
    public void setSelectNone() {
        mSelectIcon.setImageResource(R.drawable.cn_select_none);
        mSelectCount.setText("");
        currentCount = 0;
        mSelectIcon.setEnabled(true);
        mSelectText.setEnabled(true);
        mSendMessage.setEnabled(false);
        isSelectAll = false;
    }

    /**
     * Disables the select controls and sending, but leaves currentCount, isSelectAll and the
     * complete-delivery button as they were.
     */
    public void disable() {
        mSelectIcon.setImageResource(R.drawable.cn_select_none);
        mSelectCount.setText("");
        mSelectIcon.setEnabled(false);
        mSelectText.setEnabled(false);
        mSendMessage.setEnabled(false);
    }

    public int getCurrentCount(){
        return currentCount;
    }
}
