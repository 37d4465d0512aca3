/*
 * Binds a chat message to a row that has a received bubble, a sent bubble and a feedback vote row.
 * cacheView must run before bindToData, because it looks up and styles the views and makes the
 * holder itself the click and long-click target for the bubbles, vote buttons and the order phone
 * and container. bindToData shows only the bubble that matches the message direction and resets
 * the vote row, which may have been shrunk by an earlier vote. Tapping either vote button plays a
 * shrink-and-fade animation on the vote row and then hides it.
 */
package com.milavan.component.itemview.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IChatMessageListener;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.constants.ChatAttribute;
import com.milavan.component.itemview.data.AIChat;
import com.milavan.component.ui.AIChatMessageView;

public class AIChatVHolder implements IViewHolder<AIChat> {

    FrameLayout receiveLayout;
    AIChatMessageView receiveMsgView;
    FrameLayout sendLayout;
    AIChatMessageView sendMsgView;
    View voteLayout;
    LinearLayout voteWonderful;
    LinearLayout voteTerrible;
    /**
     * Passed to the received bubble so that bubble can report message events.
     */
    IChatMessageListener messageListener;

    public AIChatVHolder(IChatMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ai_chat_card_view;
    }

    @Override
    public void cacheView(SmartViewHolder holder) {
        receiveLayout = (FrameLayout) holder.findViewById(R.id.receive_layout);
        receiveMsgView = (AIChatMessageView) holder.findViewById(R.id.receive_msg);
        sendLayout = (FrameLayout) holder.findViewById(R.id.send_layout);
        sendMsgView = (AIChatMessageView) holder.findViewById(R.id.send_msg);
        voteLayout = holder.findViewById(R.id.vote_layout);
        voteWonderful = (LinearLayout) holder.findViewById(R.id.vote_wonderful);
        voteTerrible = (LinearLayout) holder.findViewById(R.id.vote_terrible);
        // Received messages get a black-text bubble and sent messages a white-text bubble; this
        // styling is set once per cached view, not on each bind.
        receiveMsgView.setTextAttribute(R.drawable.ai_chat_receive_msg_bg, Color.BLACK);
        sendMsgView.setTextAttribute(R.drawable.ai_chat_send_msg_bg, Color.WHITE);
        receiveLayout.setOnClickListener(holder);
        sendLayout.setOnClickListener(holder);
        voteWonderful.setOnClickListener(holder);
        voteTerrible.setOnClickListener(holder);
        receiveLayout.setOnLongClickListener(holder);
        sendLayout.setOnLongClickListener(holder);
        receiveMsgView.setChatMessageListener(messageListener);
        receiveMsgView.getOrderPhone().setOnClickListener(holder);
        receiveMsgView.getOrderContainer().setOnClickListener(holder);
    }

    @Override
    public void bindToData(SmartViewHolder holder, AIChat item, int position) {
        if (item == null) {
            return;
        }
        //设置消息内容
        sendLayout.setVisibility(item.getMsgType() == 1 ? View.VISIBLE : View.GONE);
        receiveLayout.setVisibility(item.getMsgType() == 0 ? View.VISIBLE : View.GONE);
        if (item.getMsgType() == ChatAttribute.MSG_RECEIVED) {
            receiveMsgView.setMessage(item.getContent(), item.getContentType());
        } else if (item.getMsgType() == ChatAttribute.MSG_SENT) {
            sendMsgView.setMessage(item.getContent(), item.getContentType());
        }
        // Rows are reused, so a running hide animation is cancelled and scale and alpha are reset
        // to full before visibility is decided again.
        voteLayout.animate().cancel();
        voteLayout.setScaleX(1f);
        voteLayout.setScaleY(1f);
        voteLayout.setAlpha(1f);
        voteLayout.setVisibility(item.isShowVote() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, View view, AIChat item, int position) {
        int id = view.getId();
        // Both vote choices lead to the same hide animation here; the choice itself is not
        // recorded in this method.
        if (id == R.id.vote_wonderful || id == R.id.vote_terrible) {
            playHideAnimation(voteLayout);
        }
    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter, View view, AIChat item, int position) {
    }

    /**
     * Shrinks the view to zero scale and fades it out over 500 ms, then sets it GONE so it no
     * longer takes up space.
     */
    private void playHideAnimation(View view) {
        view.animate()
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(500)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * Loops forever: the image rises 30 px in 300 ms, bounces back in 300 ms, and then calls this
     * method again from the end action.
     */
    private void startFulAnimation(ImageView ful) {
        //up
        ful.animate()
                .translationY(-30)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(
                        () ->
                                ful.animate()
                                        .translationY(0)
                                        .setDuration(300)
                                        .setInterpolator(new BounceInterpolator())
                                        .withEndAction(() -> startFulAnimation(ful))
                                        .start())
                .start();
    }

    private void stopFulAnimation(ImageView ful) {
        ful.clearAnimation();
    }
}
