/*
 * Shows a full-screen dialog for a red-packet activity. setData picks the background and status
 * text from the activity state. For pending or running activities it also starts a one-second
 * countdown that rewrites the remaining time, and when the countdown ends while the dialog is
 * showing it posts a refresh event on the default EventBus. Closing by the dismiss icon or the
 * back key may hide the caller's entry view, while the detail button opens the activity page in a
 * web view. setData relies on the views that initView looks up in the constructor.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.KeywordUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.RedPacketInfo;

import org.greenrobot.eventbus.EventBus;

public class RedPacketDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RedPacketInfo redPacketInfo;
    private ImageView bgImage;
    private TextView title;
    private TextView timeText;
    private Button gotoDatailBtn;
    private ImageView dismissBtn;
    /**
     * Red-packet entry icon owned by the caller; it may be null, and then closing the dialog
     * leaves it untouched.
     */
    private ImageView redPacketView;
    /**
     * Set by setData for states 2 and 3 only, so it stays null for finished or unknown states and
     * after a null info.
     */
    public CountDownTimer countDownTimer;


    public RedPacketDialog(Context context,ImageView redPacketView) {
        super(context, R.style.RedPacketDialogStyle);
        this.context = context;
        this.redPacketView=redPacketView;
        View view = LayoutInflater.from(context).inflate(R.layout.dwd_red_packet_dialog, null);
        setContentView(view);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView(){
        bgImage = findViewById(R.id.dwd_red_packet_bg);
        title = findViewById(R.id.dwd_red_packet_title_text);
        timeText = findViewById(R.id.dwd_red_packet_time_text);
        gotoDatailBtn = findViewById(R.id.dwd_red_packet_to_detail_btn);
        dismissBtn = findViewById(R.id.dwd_red_packet_dismiss);
        gotoDatailBtn.setOnClickListener(this);
        dismissBtn.setOnClickListener(this);
    }


    public void setData(RedPacketInfo info){
         redPacketInfo = info;
        if (redPacketInfo==null){
            return;
        }
        if(!TextUtils.isEmpty(redPacketInfo.activityTitle)){
            title.setText(redPacketInfo.activityTitle);
        }
        // Remaining milliseconds, clamped so it never goes negative: activityTime 10000 and
        // currentTime 4000 give 6000, while a time already passed gives 0.
        long time = redPacketInfo.activityTime - redPacketInfo.currentTime>0?redPacketInfo.activityTime - redPacketInfo.currentTime:0;
        // State 3 counts down to the end, 2 counts down to the start and 1 shows a fixed message;
        // any other value keeps the layout's default background and text.
        switch (redPacketInfo.state){
            case 3:
                bgImage.setImageResource(R.drawable.dwd_red_packet_ongoing_bg);
                timeText.setText(KeywordUtil.matcherSearch(context.getResources().getColor(R.color.dwd_red_packet_date),context.getString(R.string.dwd_time_left_to_end_tip) + formatTime(time),"[0-9]"));
                break;
            case 2:
                bgImage.setImageResource(R.drawable.dwd_red_packet_pending_bg);
                timeText.setText(KeywordUtil.matcherSearch(context.getResources().getColor(R.color.dwd_red_packet_date),context.getString(R.string.dwd_time_left_to_start_tip) + formatTime(time),"[0-9]"));

                break;
            case 1:
                bgImage.setImageResource(R.drawable.dwd_red_packet_finished_bg);
                timeText.setText(context.getString(R.string.dwd_plz_anticipate_upcoming_events_tip));
                break;
            default:
                break;
        }

        // The timer runs for the clamped time with one-second ticks; when time is 0 it finishes at
        // once without ticking.
        if(redPacketInfo.state==2 || redPacketInfo.state==3 ){
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Reads the captured info parameter, so each timer keeps formatting with the
                    // state it was created for.
                    switch (info.state){
                        case 3:
                            timeText.setText(KeywordUtil.matcherSearch(context.getResources().getColor(R.color.dwd_red_packet_date),context.getString(R.string.dwd_time_left_to_end_tip) + formatTime(millisUntilFinished),"[0-9]"));
                            break;
                        case 2:
                            timeText.setText(KeywordUtil.matcherSearch(context.getResources().getColor(R.color.dwd_red_packet_date),context.getString(R.string.dwd_time_left_to_start_tip) + formatTime(millisUntilFinished),"[0-9]"));
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFinish() {
                    // Posting only while showing stops a timer that outlives a dismissed dialog
                    // from triggering a refresh.
                    if(RedPacketDialog.this.isShowing()){
                        EventBus.getDefault().post(new OrderListEvent(null,EventEnum.REFRESH_RED_PACKET_INFO));
                    }
                }
            };
            countDownTimer.start();
        }

    }



    /**
     * Splits milliseconds into days, hours, minutes and seconds, zero-pads the last three and
     * leaves out days when they are zero: 90061000 gives 1天01时01分01秒 and 65000 gives 00时01分05秒.
     */
    public String formatTime(long time_) {
        long days = time_ / (24 * 60 * 60 * 1000);
        long hours = (time_ % (24 * 60 * 60 * 1000L)) / (60 * 60 * 1000);
        long minutes = (time_ % (60 * 60 * 1000)) / (60 * 1000);
        long seconds = (time_ % (60 * 1000)) / 1000;
        if (days==0) {
            return (hours < 10 ? "0" + hours : hours) + "时" + (minutes < 10 ? "0" + minutes : minutes) + "分" + (seconds < 10 ? "0" + seconds : seconds)+"秒";
        } else {
            return days + "天" + (hours < 10 ? "0" + hours : hours) + "时" + (minutes < 10 ? "0" + minutes : minutes) + "分" + (seconds < 10 ? "0" + seconds : seconds)+"秒";
        }
    }


    @Override
    public void onClick(View view) {
        if(view ==null){
            return;
        }
        switch (view.getId()){
            case R.id.dwd_red_packet_dismiss:
                // The entry check runs before dismiss so the caller's view is updated as the
                // dialog closes; the detail path below skips it.
                checkIfShowRedPacket();
                this.dismiss();
                break;
            case R.id.dwd_red_packet_to_detail_btn:
                // Dismisses first, then opens WebviewActivity_ with the forward URL under
                // WEBVIEW_URL, but only when info exists and the URL is non-empty.
                dismiss();
                if(redPacketInfo!=null && !TextUtils.isEmpty(redPacketInfo.forwardUrl)){
                    Intent intent = new Intent(context, WebviewActivity_.class);
                    intent.putExtra("WEBVIEW_URL",redPacketInfo.forwardUrl);
                    context.startActivity(intent);
                }

                break;
        }
    }

    /**
     * Hides the entry view only when redPacketVisible is 0 and the view is currently visible; a
     * missing view or info does nothing.
     */
    private void checkIfShowRedPacket(){
        if(redPacketView!=null && redPacketInfo!=null){
            if(redPacketInfo.redPacketVisible==0 && redPacketView.getVisibility()==View.VISIBLE){
                redPacketView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same entry check as the dismiss icon before the default back
        // handling.
        checkIfShowRedPacket();
        super.onBackPressed();
    }
}
