/*
 * Fetches the evaluation groups for one order and posts back the rider's choice. onAttach reads
 * the order and shop ids from the intent the activity set, then fetches. The result is kept here
 * and handed to setupView. submit reads the chosen star and checked tags from the view and maps
 * the tag texts back to reason ids in that star's group. It then posts them; on success it shows a
 * toast and closes the screen.
 */
package com.weldaro.rider.mvp.ui.evaluation;

import android.content.Intent;
import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.model.DispatchEvaluationGroup;
import com.weldaro.rider.model.DispatchEvaluationResult;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.model.ReasonRequestModal;
import com.weldaro.rider.model.SimpleOrderModel;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.mvp.base.BasePresenter;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import java.util.List;

import javax.inject.Inject;

public class DispatchEvaluationPresenterImpl extends BasePresenter<DispatchEvaluationContract.View> implements DispatchEvaluationContract.Presenter{

    @Inject
    OrderOperationApiManager orderOperationApiManager;
    private String orderId;
    private String shopId;


    /**
     * The result of the last fetch. submit maps the star index onto it, so it has to be the same
     * data that setupView rendered.
     */
    private DispatchEvaluationResult result;

    @Inject
    public DispatchEvaluationPresenterImpl() {
    }

    @Override
    public void onAttach(DispatchEvaluationContract.View view) {
        super.onAttach(view);
        // This needs setIntentData to have been called before onAttach. The keys match the ones
        // jump writes.
        Intent intent = getIntentData();
        orderId = intent.getStringExtra("orderId");
        shopId = intent.getStringExtra("SHOP_ID");

        requestDispatchEvaluation();
    }

    @Override
    public void requestDispatchEvaluation() {
        SimpleOrderModel model = new SimpleOrderModel();
        // The fetch sends only the order id. The shop id is used only on submit.
        model.orderId = orderId;

        getView().showProgress();
        // 2: fetch the evaluation groups for the order
        orderOperationApiManager.execute(OrderOperationApiManager.EXECUTOR_GET_DISPATCH_EVALUATION, model, new ApiListener<DispatchEvaluationResult>() {
            @Override
            public void onRpcFinish(DispatchEvaluationResult data, Object... args) {

                // The result is stored even when it is null or empty. setupView turns those cases
                // into the error view.
                result = data;
                getView().hideProgress();
                getView().setupView(data);

            }

            @Override
            public void onRpcException(int errorCode, String stateMsg, String extraMsg, Object... args) {
                getView().hideProgress();
                // A failure shows the server's message and the error view, whose tap calls
                // requestDispatchEvaluation again.
                getView().toast(stateMsg);
                getView().showErrorView();
            }
        });
    }

    @Override
    public void submit() {
        // With no groups loaded there is nothing to submit.
        if (null == result || null == result.list || result.list.size() <= 0){
            return;
        }
        int selTagStarIndex = getView().getRatingBar().getStarIndex();
        // Star index i selects group i, the same mapping the activity's rating listener uses.
        DispatchEvaluationGroup group = result.list.get(selTagStarIndex);

        List<String> checkedTags = getView().getTagLayout().getCheckedTags();
        StringBuffer reasonText = new StringBuffer();
        StringBuffer reasonIds = new StringBuffer();

        // Matching is done by text: each checked tag is compared with every reason in the group,
        // and reasons with an empty id are skipped. For example, tags "A" and "B" against reasons
        // {1:"A"} and {2:"B"} give reasonText "A,B," and reasonIds "1,2,", trailing commas
        // included. If no tag is checked, both strings stay empty.
        for (String text : checkedTags){
            for (ReasonItem item :group.reasons){
                if (null == item || TextUtils.isEmpty(item.reasonId)){
                    continue;
                }
                if (TextUtils.equals(item.reasonText, text)){
                    reasonText.append(item.reasonText).append(",");
                    reasonIds.append(item.reasonId).append(",");
                }
            }
        }
        ReasonRequestModal model = new ReasonRequestModal();
        model.orderId = orderId;
        model.reasonGroupId = group.groupId;
        model.reasonIds = reasonIds.toString();
        model.reasonText = reasonText.toString();
        model.shopId = shopId;
        // 3: submit the selected evaluation
        orderOperationApiManager.execute(OrderOperationApiManager.EXECUTOR_SUBMIT_DISPATCH_EVALUATION, model, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult data, Object... args) {
                // On success the server's text is shown and the screen closes.
                getView().toastImage(data.successText);
                getView().finishDirectly();
            }

            @Override
            public void onRpcException(int errorCode, String stateMsg, String extraMsg, Object... args) {
                // On failure only the message is shown. The screen stays open, so the rider can
                // submit again.
                getView().toast(stateMsg);
            }
        });
    }
}
