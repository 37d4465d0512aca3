/*
 * Binds one SendRecord to the send record row layout. The same holder serves as a list row and as
 * the summary header of the detail screen. setupViews looks up the child views once. setRecord
 * then fills the template, the rich text content, the time, the section header and, only when
 * mNeedStatus is set, the failed and sent counts. Tapping the info view opens
 * SmsNotificationDetailActivity for the bound record.
 */
package com.milavan.sdk.sendrecord;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;
import com.milavan.sdk.smsrecord.SmsNotificationDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SendRecordStatusViewHolder extends BaseViewHolder {
    private ImageView mTemplateTypeImg;
    private TextView mTemplateTypeTV;
    private TextView mTemplateTitleTV;
    private SendRecordRichTextView mTemplateContentTV;
    private ImageView mSendMsgErrorImg;
    private TextView mSendMsgErrorCountTv;
    private TextView mSendMsgDescTv;
    private TextView mTimeTv;
    private TextView mSectionTv;
    private TextView mSendMsgInfoTv;
    private View mSendRecordStatusLay;

    /**
     * Defaults to false, which hides the status block and the section header on bind.
     */
    private boolean mNeedStatus;

    public SendRecordStatusViewHolder(View view) {
        super(view);
    }

    public SendRecordStatusViewHolder(Context context, ViewGroup parent, int resId) {
        super(context, parent, resId);
        // Views are looked up right after the parent constructor has built the item view.
        setupViews();
    }

    /**
     * Must be called before setRecord to take effect for that bind.
     */
    public void needStatus(boolean need) {
        mNeedStatus = need;
    }

    private void setupViews() {
        mTemplateTypeImg = (ImageView) findViewById(R.id.template_type_img);
        mTemplateTypeTV = (TextView) findViewById(R.id.template_type_tv);
        mTemplateTitleTV = (TextView) findViewById(R.id.template_title_tv);
        mTemplateContentTV = (SendRecordRichTextView) findViewById(R.id.template_content_tv);
        mSectionTv = (TextView) findViewById(R.id.section_tv);
        mSendMsgErrorImg = (ImageView) findViewById(R.id.send_msg_error_img);
        mSendMsgErrorCountTv = (TextView) findViewById(R.id.send_msg_error_count_tv);
        mSendMsgDescTv = (TextView) findViewById(R.id.send_msg_desc_tv);
        mSendMsgInfoTv = (TextView) findViewById(R.id.send_msg_info_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mSendRecordStatusLay = findViewById(R.id.send_record_status_lay);
    }

    public void setRecord(final SendRecord sendRecord) {
        mTemplateTypeImg.setBackgroundColor(sendRecord.getTemplateColor());
        mTemplateTypeTV.setText(sendRecord.getTemplateName());
        if (!TextUtils.isEmpty(sendRecord.getTemplateTitle())) {
            mTemplateTitleTV.setText(sendRecord.getTemplateTitle());
        } else {
            mTemplateTitleTV.setText("");
        }
        if (!TextUtils.isEmpty(sendRecord.getContext())) {
            // Non-empty content goes through the '$' marker parser, and empty content clears any
            // text left from a row that was recycled.
            mTemplateContentTV.setRichText(sendRecord.getContext());
        } else {
            mTemplateContentTV.setText("");
        }
        Date dateTime = new Date(sendRecord.getCreateTime());
        Date nowTime = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yy-MM-dd");
        SimpleDateFormat dateFormat;
        // Records from the current day show only "HH:mm", for example 14:05. Older records show
        // "yyyy-MM-dd HH:mm". The day check compares "yy-MM-dd" strings in the default time zone.
        if (dayFormat.format(dateTime).equals(dayFormat.format(nowTime))) {
            dateFormat = new SimpleDateFormat("HH:mm");
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        mTimeTv.setText(dateFormat.format(dateTime));
        // The listener is replaced on every bind, so it always opens the record bound last.
        mSendMsgInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_NoticeHistory", "review");
                SmsNotificationDetailActivity.startActivity(getContext(), sendRecord);
            }
        });

        if (sendRecord.isSection()) {
            mSectionTv.setVisibility(View.VISIBLE);
            mSectionTv.setText(sendRecord.getTimeDesc());
        } else {
            mSectionTv.setVisibility(View.GONE);
        }
        if (mNeedStatus) {
            mSendRecordStatusLay.setVisibility(View.VISIBLE);
            if (sendRecord.getFailedNum() > 0) {
                mSendMsgErrorImg.setVisibility(View.VISIBLE);
                mSendMsgErrorCountTv.setVisibility(View.VISIBLE);
                mSendMsgErrorCountTv.setText(String.valueOf(sendRecord.getFailedNum()));
                // With at least one failed send, the error icon and count are shown before a
                // description that also gives the total.
                mSendMsgDescTv.setText("条发送失败 / 已发送" + sendRecord.getTotalNum() + "条");
            } else {
                mSendMsgErrorImg.setVisibility(View.GONE);
                mSendMsgErrorCountTv.setVisibility(View.GONE);
                mSendMsgDescTv.setText("已发送" + sendRecord.getTotalNum() + "条");
            }
        } else {
            // This also hides the section header even when isSection is true, because it runs
            // after the section branch. It hides the separator line as well.
            mSendRecordStatusLay.setVisibility(View.GONE);
            mSectionTv.setVisibility(View.GONE);
            findViewById(R.id.send_record_status_line).setVisibility(View.GONE);
        }
    }
}
