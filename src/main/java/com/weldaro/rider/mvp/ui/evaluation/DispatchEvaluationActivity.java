/*
 * Shows a rating screen for one order: a star bar with one star per evaluation group, and a list
 * of reason tags for the chosen star. onCreate injects the presenter. After the views bind,
 * initViews hands the presenter the intent and attaches it, which starts the fetch, and the
 * presenter answers with setupView or showErrorView. Choosing a star loads that group's reasons as
 * tags. Each star or tag change reruns onObserve, which turns submit on or off. The presenter
 * reads the star index and checked tags back through getRatingBar and getTagLayout when it builds
 * the submission.
 */
package com.weldaro.rider.mvp.ui.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.tag.TagLayout;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.DispatchEvaluationGroup;
import com.weldaro.rider.model.DispatchEvaluationResult;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.widget.RatingBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import javax.inject.Inject;

@EActivity(R.layout.activity_dispatch_evaluation)
public class DispatchEvaluationActivity extends BaseDaggerActivity implements DispatchEvaluationContract.View {

    @ViewById(R.id.dwd_rating_star)
    RatingBar ratingBar;
    @ViewById(R.id.dwd_group_message)
    TextView groupMessageView;
    @ViewById(R.id.dwd_tag_layout)
    TagLayout tagLayout;
    @ViewById(R.id.dwd_submit)
    TextView submitView;

    @ViewById(R.id.root_view)
    View rootView;
    @ViewById(R.id.dwd_error_view)
    View errorView;

    @ViewById(R.id.dwd_tip)
    View dialogTipView;
    @Inject
    DispatchEvaluationPresenterImpl presenter;
    /**
     * Index of the star whose group is on screen. It starts at -1, so the first pick always loads
     * tags. Tapping the same star again returns early and keeps the tags already checked.
     */
    private int groupIndex = -1;
    private DispatchEvaluationResult result;

    /**
     * The extras keys "orderId" and "SHOP_ID" must match the ones the presenter reads in onAttach.
     * The intent targets DispatchEvaluationActivity_ because that subclass binds the views and
     * calls initViews.
     */
    public static void jump(BaseActivity activity, String mOrderId, String mShopId) {
        Intent intent = new Intent(activity, DispatchEvaluationActivity_.class);
        intent.putExtra("orderId", mOrderId);
        intent.putExtra("SHOP_ID", mShopId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be injected here, before initViews runs, because initViews uses it
        // straight away.
        getActivityComponent().inject(this);
    }

    @AfterViews
    void initViews() {
        // setIntentData must come before onAttach, because onAttach reads the order and shop ids
        // from this intent and sends the request at once.
        presenter.setIntentData(getIntent());
        presenter.onAttach(this);
        tagLayout.setTagClickListener((position, tag, selected) -> {
            onObserve();
        });
    }

    @Click({R.id.dwd_close_view, R.id.dwd_submit, R.id.dwd_error_view})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_close_view:
                finish();
                break;
            case R.id.dwd_error_view:
                 // A tap on the error view repeats the fetch, which acts as a retry after a
                 // failure.
                 presenter.requestDispatchEvaluation();
                break;
            case R.id.dwd_submit:
                presenter.submit();
                break;
        }
    }

    @Override
    public void showRootView() {
        rootView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorView() {
        // 只展示加载失败页面
        rootView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupView(DispatchEvaluationResult result) {
        this.result = result;
        // The result is stored before this check, so onObserve judges the same data. A null or
        // empty group list shows the error view instead of an empty rating bar.
        if (null == result || null == result.list || result.list.size() <= 0) {
            showErrorView();
            return;
        }
        showRootView();
        // There is one star per group. For example, 4 groups give 4 stars, and star index 2
        // selects result.list.get(2).
        ratingBar.setStarCount(result.list.size());
        // The reason tags and the submit button stay hidden, with the tip shown, until the rider
        // picks a star.
        hideEvaluationLayout();
        ratingBar.setOnRatingChangeListener((rating,index)->{
            if (groupIndex== index){
                return;
            }
            groupIndex = index;
            DispatchEvaluationGroup group = result.list.get(groupIndex);
            if (group!=null) {
                showEvaluationLayout();
                groupMessageView.setText(group.title);
                // Tags and their checked state are cleared before the new group's reasons are
                // added. Without this, a reason checked under another star would be carried into
                // submit.
                tagLayout.cleanTags();
                tagLayout.deleteCheckedTags();
                if (group.reasons!=null && group.reasons.size()>0){
                    for(ReasonItem item : group.reasons){
                        tagLayout.addTag(item.reasonText);
                    }
                }
            }
            // This runs even when the group is null, so the submit state always follows the new
            // star.
            onObserve();
        });


    }

    @Override
    public void showEvaluationLayout() {
        groupMessageView.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.VISIBLE);
        submitView.setVisibility(View.VISIBLE);
        dialogTipView.setVisibility(View.GONE);
    }

    @Override
    public void hideEvaluationLayout() {
        groupMessageView.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);
        submitView.setVisibility(View.GONE);
        dialogTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public TagLayout getTagLayout() {
        return tagLayout;
    }

    @Override
    public RatingBar getRatingBar() {
        return ratingBar;
    }

    @Override
    public void onObserve() {
        // With no groups loaded, submit stays disabled.
        if (result==null || result.list==null || result.list.size()<=0){
            submitView.setEnabled(false);
            return ;
        }
        int selTagStarIndex = ratingBar.getStarIndex();
        // Only the last star enables submit with no tag checked; every other star needs at least
        // one checked tag. With 5 groups, star index 4 enables submit at once, while star index 1
        // waits for a tag.
        if (selTagStarIndex >= 0 && selTagStarIndex == result.list.size() - 1) {
            submitView.setEnabled(true);
        } else if (tagLayout.getCheckedTags() != null && tagLayout.getCheckedTags().size() > 0) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }



}
