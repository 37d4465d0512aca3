/*
 * Builds an alert once in the constructor from a custom layout, and show() displays that same
 * instance. Its checkbox writes the boolean key "lost_connection_dialog_ignore" and the negative
 * button just dismisses. The positive button launches the "web" route with a url read under
 * "androidBgSettingGuideUrl".
 */
package com.weldaro.rider.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.route.FlashRouter;

public class LostConnectionDialog {

    private final AlertDialog dialog;

    public LostConnectionDialog(Context context) {
        this.dialog = buildAlertDialog(context);
    }

    public void show() {
        this.dialog.show();
    }

    private AlertDialog buildAlertDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialDialogTheme);

        View customView = LayoutInflater.from(context).inflate(R.layout.dwd_lost_connection_dialog, null);
        builder.setView(customView);

        CheckBox dontShowAgainBox = (CheckBox) customView.findViewById(R.id.dwd_check_box);
        // The flag is saved on each toggle rather than when the dialog closes, so unchecking again
        // clears it.
        dontShowAgainBox.setOnCheckedChangeListener((compoundButton, isChecked) -> ShareStoreHelper.putBoolean(context,"lost_connection_dialog_ignore", isChecked));

        builder.setNegativeButton("我知道了", (dialogInterface, i) -> {
            try {
                dialogInterface.dismiss();

            }catch (Exception e){

            }
        });

        builder.setPositiveButton("查看设置方法", (dialogInterface, i) -> FlashRouter.launch(context, "web?url=" + UrlShared.getString(context,"androidBgSettingGuideUrl")));

        return builder.create();
    }
}
