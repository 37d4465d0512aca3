/*
 * Shows the rider's level in a dialog: the level text, the active and service points, and a
 * level-specific icon and background. The rider cannot cancel it; only the close icon or a tap on
 * the info panel dismisses it. A panel tap logs the level when level info is present, opens the
 * growth page through FlashWeexManager, and dismisses.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.RiderLevelInfo;
import com.weldaro.rider.weex.FlashWeexManager;

public class LevelInfoDialog extends Dialog {

    private ImageView closeView;
    private ImageView levelIconView;
    private TextView levelTextView;
    private TextView activeNumberView;
    private TextView serviceNumberView;
    private View levelInfoLayout;

    public LevelInfoDialog(final Context context, final RiderLevelInfo levelInfo) {
        super(context, R.style.Dialog);
        // Both outside taps and the back key are disabled, so the two click listeners below are
        // the only ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dwd_level_info_dialog, null);
        setContentView(view);
        closeView = (ImageView) view.findViewById(R.id.dwd_close_view);
        levelIconView = (ImageView) view.findViewById(R.id.dwd_level_icon_view);
        levelTextView = (TextView) view.findViewById(R.id.dwd_level_text_view);
        activeNumberView = (TextView) view.findViewById(R.id.dwd_active_number_view);
        serviceNumberView = (TextView) view.findViewById(R.id.dwd_service_number_view);
        levelInfoLayout = view.findViewById(R.id.level_info_layout);
        // A null levelInfo leaves every text, icon and background at its layout default, but both
        // click listeners still work.
        if (levelInfo != null) {
            levelTextView.setText(levelInfo.riderLevelText);
            activeNumberView.setText(levelInfo.riderActivePoints);
            serviceNumberView.setText(levelInfo.riderServicePoints);
            // Levels 1 to 5 each choose an icon and a background, so level 3 gets dwd_gold_icon
            // and dwd_three_level_bg. Any other value keeps the layout's defaults.
            switch (levelInfo.riderLevel) {
                case 1:
                    levelIconView.setImageResource(R.drawable.dwd_bronze_icon);
                    levelInfoLayout.setBackgroundResource(R.drawable.dwd_one_level_bg);
                    break;
                case 2:
                    levelIconView.setImageResource(R.drawable.dwd_silver_icon);
                    levelInfoLayout.setBackgroundResource(R.drawable.dwd_two_level_bg);
                    break;
                case 3:
                    levelIconView.setImageResource(R.drawable.dwd_gold_icon);
                    levelInfoLayout.setBackgroundResource(R.drawable.dwd_three_level_bg);
                    break;
                case 4:
                    levelIconView.setImageResource(R.drawable.dwd_masonry_icon);
                    levelInfoLayout.setBackgroundResource(R.drawable.dwd_four_level_bg);
                    break;
                case 5:
                    levelIconView.setImageResource(R.drawable.dwd_starly_icon);
                    levelInfoLayout.setBackgroundResource(R.drawable.dwd_five_level_bg);
                    break;
            }
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Logs "level:<n>", for example "level:3", when level info is present, then opens the growth page and dismisses.
        levelInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null level info only skips the analytics event; the growth page still opens.
                if (levelInfo != null) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("level:").append(levelInfo.riderLevel);
                    LogAgent.logEvent(context, "dwdrider_riderLevel_myGrowthPage_visit",buffer.toString() );
                }
                // Opens the growth screen by its script path through FlashWeexManager, using the
                // context the dialog was built with.
                FlashWeexManager.getInstance().startActivityFromWeex(context, "account/myGrowth/MyGrowthView.js");
                dismiss();
            }
        });
    }
}
