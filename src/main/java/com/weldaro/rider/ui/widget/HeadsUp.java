/*
 * Keeps all state in the Builder. buildHeadUp wraps that same builder object instead of copying
 * its values, and every getter reads from it, so later changes to the builder show up in a HeadsUp
 * that has already been built. The order card is reached only through
 * getBuilder().getNotifyModel().
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.view.View;

import com.weldaro.rider.ui.widget.model.NotifyModel;

/**
 * One floating notification: icon, title, message, an optional order card (NotifyModel) or custom
 * view, and how many seconds it stays. Built with HeadsUp.Builder and shown by
 * WaybillHeadsUpManager.
 */
public class HeadsUp {

    /** Seconds a card stays when the builder sets no duration. */
    public static final long DEFAULT_DURATION = 5;

    private final Builder builder;

    private HeadsUp(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    public int getIcon() {
        return builder.icon;
    }

    public CharSequence getTitleStr() {
        return builder.title;
    }

    public CharSequence getMsgStr() {
        return builder.message;
    }

    public View getCustomView() {
        return builder.customView;
    }

    public long getDuration() {
        return builder.duration;
    }

    public static class Builder {

        /**
         * Only stored and returned by getContext; the builder itself does not use it.
         */
        private final Context context;
        /**
         * Resource id, 0 when setSmallIcon is never called.
         */
        private int icon;
        /**
         * Title and message start empty, and their setters turn null into an empty string, so
         * getTitleStr and getMsgStr never return null.
         */
        private CharSequence title = "";
        private CharSequence message = "";
        private View customView;
        private NotifyModel notifyModel;
        /**
         * In seconds; setDuration stores any value as given, 0 and negatives included.
         */
        private long duration = DEFAULT_DURATION;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setSmallIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title == null ? "" : title;
            return this;
        }

        public Builder setContentText(CharSequence message) {
            this.message = message == null ? "" : message;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setNotifyModel(NotifyModel notifyModel) {
            this.notifyModel = notifyModel;
            return this;
        }

        public NotifyModel getNotifyModel() {
            return notifyModel;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public HeadsUp buildHeadUp() {
            return new HeadsUp(this);
        }
    }
}
