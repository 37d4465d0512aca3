/*
 * Declares the contract between the dispatch evaluation screen and its presenter. The activity
 * implements View, and the presenter implements Presenter. The presenter reaches the rating bar
 * and tag layout through the View getters when it builds a submission.
 */
package com.weldaro.rider.mvp.ui.evaluation;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.tag.TagLayout;
import com.weldaro.rider.model.DispatchEvaluationResult;
import com.weldaro.rider.mvp.base.MvpView;
import com.weldaro.rider.widget.RatingBar;

public interface DispatchEvaluationContract {

    interface View extends MvpView {

        void showRootView();

        void showErrorView();

        void setupView(DispatchEvaluationResult result);

        void showEvaluationLayout();

        void hideEvaluationLayout();

        TagLayout getTagLayout();

        RatingBar getRatingBar();

        void onObserve();
    }

    interface Presenter {

        void requestDispatchEvaluation();

        void submit();

    }
}
