package com.milavan.sdk.taking.guide;

/**
 * The last guide page and the presenter that fetches the reward tip it shows.
 */
public interface GuideDoneContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onTipReceived(String reward);
    }

    interface Presenter {
        void start();
    }
}
