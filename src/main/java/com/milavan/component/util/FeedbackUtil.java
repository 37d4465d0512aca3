/*
 * Shows two kinds of prompt. show wraps a FeedbackView in a CNDialog and sends the chosen results
 * to HunterTrack when the user submits. showNormalNotice posts a NotificationCompat notification
 * and attaches a PendingIntent carrying the router key only when a key is given.
 */
package com.milavan.component.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.milavan.component.ui.CNDialog;
import com.milavan.component.ui.FeedbackView;
import com.milavan.foundation.bean.CNTag;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.List;
import java.util.Map;

public final class FeedbackUtil {

    /**
     * The scene string is passed unchanged as the tracking event's second argument. Cancelling the
     * dialog sends no report.
     */
    public static void show(Context context, final String scence, List<CNTag> tags) {
        CNDialog.Builder builder = new CNDialog.Builder(context);
        final FeedbackView view = new FeedbackView(context);
        view.setSelections(tags);
        builder.setTitle("感谢您的建议反馈").setAutoDismiss(false).setContentView(view)
                .setCancelable(true)
                .setPositiveButton("确定提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null or empty result shows a prompt toast and leaves the dialog open
                        // for another try. The dialog is dismissed here only after a non-empty
                        // result has been tracked, which relies on auto dismiss being off.
                        Map<String, Object> results = view.getResult();
                        if (results != null && results.size() > 0) {
                            HunterTrack.getInstance().hit("feedback", scence, results);
                            Toolkit.toast("非常感谢您的反馈");
                            dialog.dismiss();
                        } else {
                            Toolkit.toast("请检查提交反馈选项");
                        }
                    }
                });
        CNDialog dialog = builder.create();
        dialog.show();
    }

    public static void showNormalNotice(Context context, String title, String content, int iconRes, String routerKey ) {
        // A missing context or an empty title posts nothing, while empty content is still allowed.
        if (context == null || TextUtils.isEmpty(title)) {
            return;
        }
        // The chronometer shows elapsed time instead of a fixed timestamp, and auto cancel removes
        // the notice once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.weldaro.rider").setSmallIcon(iconRes).setContentTitle(title).setContentText(content)
                .setDefaults(Notification.DEFAULT_ALL).setUsesChronometer(true)
                .setAutoCancel(true);

        if (!TextUtils.isEmpty(routerKey)) {
            Intent intent = new Intent();
            // The timestamp makes every intent's data unique. PendingIntent matching ignores
            // extras, so with a fixed request code and no update flag, a repeated URI would reuse an
            // earlier PendingIntent with its old extras.
            String path = ("entry://router/?id=" + System.currentTimeMillis());
            intent.setData(Uri.parse(path));
            intent.setPackage(context.getPackageName());
            intent.putExtra("routerKey", routerKey);
            intent.putExtra("title", title);
            intent.putExtra("source", "com.weldaro.rider");
            // FLAG_IMMUTABLE stops whoever fires the PendingIntent from filling in or changing the
            // intent's fields.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 38, intent, PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
        }
        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every call uses notification id 0, so a new notice replaces the one shown before rather
        // than stacking.
        mManager.notify(0, builder.build());

    }


}
