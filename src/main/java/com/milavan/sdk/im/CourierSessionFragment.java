/*
 * Extends the session list with an optional header, per-type click handling, task row titles and
 * pinned rows. onAttach makes the fragment its own click, bind and sort listener. A tap on a
 * feedback row shows a loading dialog, fetches a token, and opens a feedback page built from the
 * current user's fields; the dialog is dismissed from the completion callback. Tapping a task row
 * opens the group mail list, and tapping a private or public-account row opens the chat with extra
 * query parameters. After each sort, the feedback and task rows are moved to the top.
 */
package com.milavan.sdk.im;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.User;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.ui.SessionAdapter;
import com.milavan.wireless.im.ui.SessionFragment;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import workflow.a.g;
import workflow.c_2;
import workflow.j;

public class CourierSessionFragment extends SessionFragment implements SessionAdapter.OnBindConversationViewHolder, SessionAdapter.OnItemClick, SessionAdapter.OnSortListener {

    /**
     * Argument key read by isShowHead; a missing key, or no arguments at all, means the header is
     * shown.
     */
    public static final String IS_SHOW_HEAD = "IS_SHOW_HEAD";

    protected LoadingProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The header goes in at index 0, above the list, and only when the root view is a
        // ViewGroup.
        if (root instanceof ViewGroup && isShowHead()) {
            ViewGroup rootView = (ViewGroup) root;
            rootView.addView(createHeader(inflater, rootView), 0);
        }
        return root;
    }

    private View createHeader(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.im_session_head, parent, false);
    }

    private boolean isShowHead() {
        Bundle argu = getArguments();
        return argu != null ? argu.getBoolean(IS_SHOW_HEAD, true) : true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setOnItemClick(this);
        setSessionOnBindViewHolderListener(this);
        setSortListener(this);
    }

    private boolean isFinishing() {
        // A missing activity counts as finishing, so the dialog is never created or shown then.
        return getActivity() == null ? true : getActivity().isFinishing();
    }

    public void showLoadingProgress() {
        if (!isFinishing()) {
            // One dialog is kept and reused; it cannot be cancelled by the user, and show is
            // skipped while it is already showing.
            if (loadingDialog == null) {
                loadingDialog = new LoadingProgressDialog(getActivity());
                loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoadingProgress() {
        if (loadingDialog != null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // Clearing the field makes the next showLoadingProgress build a new dialog; this
                // only happens when the dialog was showing.
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes a dialog that is still showing before the fragment goes away.
        dismissLoadingProgress();
        super.onDestroy();
    }

    @Override
    public void onClick(Conversation conversation) {
        // A conversation with an empty link does nothing for any type, task and feedback included.
        if (!TextUtils.isEmpty(conversation.getLink())) {

            Uri uri = Uri.parse(conversation.getLink());
            String type = conversation.getConversationType();

            if ("feedback".equals(type)) {
                showLoadingProgress();

                j.a().d(new FeedbackRequest().startAction())
                        .e(new g<TopDataWrap<String>>() {
                            @Override
                            public void end(TopDataWrap<String> response) {
                                // Only an OK reply is handled: its data is a JSON string whose
                                // "encryption_string" becomes the token, encoded for use as a
                                // query value.
                                if (response.isDataOk()) {
                                    String apiRet = response.data;
                                    JSONObject feedbackJson = JSON.parseObject(apiRet);
                                    String token = feedbackJson.getString("encryption_string");
                                    token = URLEncoder.encode(token);
                                    gotoFeedback(token);
                                }
                            }
                        }).a(ApiHandler.defaultErrorListener()).a(new c_2() {
                    @Override
                    public void onCompleted() {
                        // Runs from the completion callback, so the dialog is dismissed whichever
                        // way the request ends.
                        dismissLoadingProgress();
                    }
                }).h();
            } else if ("task".equals(type)) {
                Phoenix.navigation(getActivity(), "delivery_group_mail_list").start();
                CNStatisticHelper.customHit("Page_CustomerInteraction_MessageCenter", "Page_CustomerInteraction_MessageCenter-groupSendingMessage");
            } else if ("private".equals(type) || "pubaccount".equals(type)) {
                // Keeps the link's own query and adds fixed values; for example, query "a=1" gives
                // "my_conversation?a=1&openSource=private&namespace=message_box", and a link
                // without a query gives
                // "my_conversation?openSource=private&namespace=message_box".
                String url = "my_conversation?" + (uri.getEncodedQuery() != null ? uri.getEncodedQuery() + "&" : "") + "openSource=private&namespace=message_box";
                Phoenix.navigation(getActivity(),
                        url)
                .thenExtra()
                .putString("conversationId", conversation.getConversationId())
                .putString("receiverAvatar", conversation.getSessionIcon())
                .putString("receiverNick", conversation.getTitle())
                .putString("openSource", "private")
                .putString("namespace", "message_box")
                .start();
                CNStatisticHelper.customHit("Page_CustomerInteraction_MessageCenter", "Page_CustomerInteraction_MessageCenter-customerMessage");
            }
        }
    }

    private void gotoFeedback(String token) {
        User user = CourierSDK.instance().accountService().userInfo();
        String url = "https://feedback.taobao.com/h5/m/feedbacks?productId=1082&source=AndroidNewDelivery";
        // The current user's open id, cp code, user id and phone are appended as they are, and
        // only the token is encoded.
        url += "&cfs_100716=" + user.getOpenID()
                + "&cfs_101061=" + user.getCpCode()
                + "&cfs_101062=" + user.getUserId()
                + "&cfs_101063=" + user.getPhone()
                + "&token=" + token;

        Phoenix.navigation(getActivity(), url).start();
    }

    @Override
    public void onBindViewHolder(SessionAdapter.SessionViewHolder holder, Conversation conversation) {
        String type = conversation.getConversationType();
        if ("task".equals(type)) {
            // Only task rows get the SMS record title; other rows keep what the adapter bound.
            holder.getTitle().setText(getString(R.string.cn_im_sms_record));
        }
    }

    @Override
    public void afterSort(List<Conversation> conversions) {
        // Scans the whole list and keeps the last task and the last feedback it finds, then moves
        // the task row and then the feedback row to index 0. For example, [a, task, b, feedback]
        // becomes [task, a, b, feedback] and then [feedback, task, a, b]. The list passed in must
        // allow changes.
        Conversation taskItem = null;

        Conversation feedbackItem = null;

        Iterator<Conversation> iterator = conversions.iterator();
        while (iterator.hasNext()) {
            Conversation item = iterator.next();

            if ("task".equals(item.getConversationType())) {
                taskItem = item;
            }

            if ("feedback".equals(item.getConversationType())) {
                feedbackItem = item;
            }
        }
        if (taskItem != null) {
            conversions.remove(taskItem);
            conversions.add(0, taskItem);
        }

        if (feedbackItem != null) {
            conversions.remove(feedbackItem);
            conversions.add(0, feedbackItem);
        }
    }
}
