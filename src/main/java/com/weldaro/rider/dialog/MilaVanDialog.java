/*
 * Runs a confirmation screen whose title, message and button texts come from fixed resources; the
 * dialog type only matters when the never-remind toggle is on. Confirming may store the flag, asks
 * MilaVanManager to start, marks is_back_from_cn in preferences and sets backFromMilavan, which
 * makes the next onResume close the screen. Cancel finishes it, while back is swallowed.
 */
package com.weldaro.rider.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.preference.SharedPrefUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.MilaVanManager;

/**
 * Activity shown as a confirm dialog, with its type taken from the "CN_DIALOG_TYPE" extra. Confirm
 * launches through MilaVanManager and can store a per-type "never remind" flag. Cancel just closes
 * the dialog.
 */
public class MilaVanDialog extends BaseActivity {
    /**
     * Toggled by the never-remind row and read only when confirm is pressed; starts false, so the
     * box begins unchecked.
     */
    private boolean neverRemind;
    /**
     * Null when the extra is absent; it is only switched on while neverRemind is true, and
     * switching on a null String throws NullPointerException.
     */
    private String dialogType;
    /**
     * Set on confirm so the next onResume finishes this screen instead of showing it again.
     */
    private boolean backFromMilavan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_milavan);
        // Read once in onCreate; the texts set in setupViews do not depend on it.
        dialogType = getIntent().getStringExtra("CN_DIALOG_TYPE");
        setupViews();
    }

    private void setupViews() {
        TextView msgTextView = (TextView) findViewById(R.id.msg);
        TextView cancelTextView = (TextView) findViewById(R.id.cancel);
        TextView confirmTextView = (TextView) findViewById(R.id.confirm);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        LinearLayout neverLayout = (LinearLayout) findViewById(R.id.dwd_ll_never_remind);
        ImageView neverRemindImage = (ImageView) findViewById(R.id.dwd_whether_remind);

        msgTextView.setText(getString(R.string.dwd_goto_milavan_msg));
        titleTextView.setText(getString(R.string.dwd_confirm_goto_milavan));
        setupButtons(cancelTextView, confirmTextView);
        // Each click flips neverRemind and swaps the image to match, so an even number of clicks
        // leaves it off.
        neverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (neverRemind) {
                    neverRemind = false;
                    neverRemindImage.setImageResource(R.drawable.dwd_never_notify_normal);
                } else {
                    neverRemind = true;
                    neverRemindImage.setImageResource(R.drawable.dwd_never_notify_selected);
                }
            }
        });
    }

    private void setupButtons(TextView cancelTextView, TextView confirmTextView) {
        confirmTextView.setText(getString(R.string.dwd_go_to_see));
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A known type is stored as true under a preference key equal to its own name; any
                // other type stores nothing but the launch below still happens.
                if (neverRemind) {
                    // Remember the "never remind" choice for this dialog type
                    switch (dialogType) {
                        case "never_remind_take_again":
                            SharedPrefUtil.putBoolean(MilaVanDialog.this, "never_remind_take_again", true);
                            break;
                        case "never_remind_input_again":
                            SharedPrefUtil.putBoolean(MilaVanDialog.this, "never_remind_input_again", true);
                            break;
                        case "never_remind_cant_deliver_again":
                            SharedPrefUtil.putBoolean(MilaVanDialog.this, "never_remind_cant_deliver_again", true);
                            break;
                        case "never_remind_take_again_mz":
                            SharedPrefUtil.putBoolean(MilaVanDialog.this, "never_remind_take_again_mz", true);
                            break;
                        case "never_remind_input_again_mz":
                            SharedPrefUtil.putBoolean(MilaVanDialog.this, "never_remind_input_again_mz", true);
                            break;
                        case "never_remind_cant_deliver_again_mz":
                            SharedPrefUtil.putBoolean(MilaVanDialog.this, "never_remind_cant_deliver_again_mz", true);
                            break;
                        default:
                            break;
                    }
                }
                MilaVanManager.getInstance().startMilaVan(MilaVanDialog.this);
                // Written on every confirm, whether or not never-remind is checked.
                SharedPrefUtil.putBoolean(MilaVanDialog.this, "is_back_from_cn", true);
                // Set after the launch call, so when this activity comes back to the foreground
                // onResume closes it.
                backFromMilavan = true;
            }
        });

        cancelTextView.setText(getString(R.string.dwd_confirm_cancel));
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel neither launches nor writes any preference, even if never-remind is
                // checked.
                finish();
            }
        });
    }

    // The back key is ignored while this dialog is shown
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // False on first display and until confirm is pressed, so only a resume after confirming
        // finishes the screen.
        if (backFromMilavan) {
            finish();
        }
    }
}
