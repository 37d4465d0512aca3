package com.milavan.wireless.im.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.concurrent.Coordinator;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.module.media.IAudioRecordModule;
import com.milavan.wireless.im.module.media.IMediaPlayerModule;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.LazyShower;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.ui.emoticon.EmotionFragment;
import com.milavan.wireless.im.ui.feature.FeatureFragment;
import com.milavan.wireless.im.ui.support.Emission;
import com.milavan.wireless.im.ui.viewholder.AutoAudioPlayer;
import com.milavan.wireless.im.ui.viewholder.MessageAdapter;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.OnBindViewHolderListener;
import com.milavan.wireless.im.ui.viewholder.OnViewHolderCreateListener;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;
import com.milavan.wireless.im.ui.viewholder.ViewHolderFactory;
import com.milavan.wireless.im.ui.widget.ChatSendBar;
import com.milavan.wireless.im.ui.widget.ClickableRecyclerView;
import com.milavan.wireless.im.ui.widget.RecordDialog;
import com.milavan.wireless.im.ui.widget.Recorder;
import com.milavan.wireless.im.util.KeyBoardUtil;

import java.util.List;

/**
 * Chat message list screen. The presenter created in onCreate drives it through
 * MessageContract.View, and results may arrive from worker threads, so most list updates are
 * posted to the UI thread.
 */
public class MessageFragment extends Fragment implements MessageContract.View {

    private static final String TAG = MessageFragment.class.getSimpleName();
    /**
     * Public so callers can put their own page size into the arguments. newInstance also writes
     * it.
     */
    public static final String LOAD_PAGE_SIZE_KEY = "im_load_message_page_size";
    /**
     * newInstance does not set this or ARG_OPEN_SOURCE; callers must add them to the arguments
     * themselves, otherwise both fields stay null.
     */
    public static final String ARG_NAMESPACE="namespace";
    public static final String ARG_OPEN_SOURCE="openSource";

    private static final int PAGE_SIZE = 10;

    protected String mNamespace;
    protected String mOpenSource;

    public static MessageFragment newInstance(long sessionId, Contact targetContact) {
        return newInstance(sessionId, targetContact, PAGE_SIZE);
    }

    public static MessageFragment newInstance(long sessionId, Contact targetContact, int pageSize) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putLong("SessionId", sessionId);
        args.putSerializable("targetContact", targetContact);
        args.putInt(LOAD_PAGE_SIZE_KEY, pageSize);

        fragment.setArguments(args);
        return fragment;

    }

    private View mRootView;
    private MessagePresenter presenter;
    private RecyclerView messageContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoAudioPlayer autoAudioPlayer; //自动连续播放语音的播放器
    private MessageAdapter mAdapter;

    private ChatSendBar sendBar;
    private Recorder recorder;
    private ViewHolderFactory viewHolderFactory;
    private Emission emission;
    private FeatureFragment featureFragment;
    private EmotionFragment emotionFragment;

    private Long mSessionId;
    private Contact mTargetContact;

    private int pageSize = PAGE_SIZE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSessionId = getArguments().getLong("SessionId");
            mTargetContact = (Contact) getArguments().getSerializable("targetContact");
            // When the key is absent, pageSize keeps its default of PAGE_SIZE.
            if (getArguments().containsKey(LOAD_PAGE_SIZE_KEY)) {
                pageSize = getArguments().getInt(LOAD_PAGE_SIZE_KEY, PAGE_SIZE);
            }
            mNamespace=getArguments().getString(ARG_NAMESPACE);
            mOpenSource=getArguments().getString(ARG_OPEN_SOURCE);
        }

        // Created here, before onCreateView, because sendBar.setup and the view holder factory are
        // handed this presenter.
        presenter = new MessagePresenter(this);
        presenter.setSessionContext(mSessionId, mTargetContact);
    }

    private boolean isViewHolderMenuItem(ContextMenu.ContextMenuInfo menuInfo) {
        return menuInfo != null &&
                menuInfo instanceof ClickableRecyclerView.MenuInfo;
    }

    private boolean isContextItemSelectedListener(RecyclerView.ViewHolder holder) {
        return holder != null && (holder instanceof MessageViewHolder.onContextItemSelectedListener);
    }

    private boolean isCreateContextMenuListener(RecyclerView.ViewHolder holder) {
        return holder != null && (holder instanceof MessageViewHolder.OnCreateContextMenuListener);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        if (isViewHolderMenuItem(menuInfo)) {
            ClickableRecyclerView.MenuInfo messageMenuInfo = (ClickableRecyclerView.MenuInfo) menuInfo;
            Message message = mAdapter.getMessage(messageMenuInfo.position);
            RecyclerView.ViewHolder holder = messageMenuInfo.getViewHolder();
            if (isContextItemSelectedListener(holder)) {
                return (((MessageViewHolder.onContextItemSelectedListener)holder)
                        .onContextItemSelected(item, message));
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_message_list, container, false);
        RecordDialog recordDialog = mRootView.findViewById(R.id.record_dialog);

        sendBar = (ChatSendBar) mRootView.findViewById(R.id.message_control_panel);
        sendBar.setup(getActivity(), presenter);
        sendBar.setOnKeyBoardShowListener(new ChatSendBar.OnKeyBoardShowListener() {
            @Override
            public void onShow() {
                scrollToLatestMessage();
            }
        });
        registerFeatureLayout(sendBar);
        View msgList = mRootView.findViewById(R.id.message_list);
        // The adapter, view holder factory and audio player exist only when the layout's list is a
        // RecyclerView.
        if (msgList instanceof RecyclerView) {
            Context context = msgList.getContext();

            messageContainer = (RecyclerView) msgList;
            messageContainer.setLayoutManager(new LinearLayoutManager(context));

            // Each get() asks the engine again, so the player module is looked up when needed
            // rather than when the view is built.
            Supplier<IMediaPlayerModule> playerSupplier = new Supplier<IMediaPlayerModule>() {
                @Override
                public IMediaPlayerModule get() {
                    return IMServiceEngine.getInstance().getMediaPlayerModule();
                }
            };

            autoAudioPlayer = new AutoAudioPlayer(messageContainer);

            // The presenter fills two of the factory's parameters.
            viewHolderFactory = new ViewHolderFactory(presenter, playerSupplier, presenter, autoAudioPlayer);
            mAdapter = new MessageAdapter(viewHolderFactory);
            messageContainer.setAdapter(mAdapter);

            messageContainer.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    if (isViewHolderMenuItem(menuInfo)) {
                        ClickableRecyclerView.MenuInfo messageMenuInfo = (ClickableRecyclerView.MenuInfo) menuInfo;
                        RecyclerView.ViewHolder holder = messageMenuInfo.getViewHolder();
                        Message message = mAdapter.getMessage(messageMenuInfo.position);
                        if (isCreateContextMenuListener(holder) && message != null) {
                            ((MessageViewHolder.OnCreateContextMenuListener)holder)
                                    .onCreateContextMenu(menu, v, message);
                        }
                    }

                }
            });
        }

        View unreadEmission = mRootView.findViewById(R.id.unreadEmission);
        TextView unreadCount = mRootView.findViewById(R.id.unreadCount);
        ProgressBar progressBar = mRootView.findViewById(R.id.download_progress);
        emission = new Emission(messageContainer,
                unreadEmission,
                unreadCount,
                progressBar);

        // The click hook is attached only for ClickableRecyclerView. An open keyboard is closed
        // before onListViewClick runs.
        if (msgList instanceof ClickableRecyclerView) {
            msgList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (KeyBoardUtil.isKeyBoardShow(v.getContext(),sendBar.getTextInputEdit())) {
                        sendBar.closeInput();
                    }
                    onListViewClick();
                }
            });
        }


        // Created for each view; onDestroyView drops the recorder bound to the previous view, so
        // a rebuilt view gets a new one.
        if (recorder == null) {
            Supplier<IAudioRecordModule> audioRecordModuleSupplier = new Supplier<IAudioRecordModule>() {
                @Override
                public IAudioRecordModule get() {
                    return IMServiceEngine.getInstance().getAudioRecordModule();
                }
            };
            recorder = new Recorder(
                    getContext(),
                    audioRecordModuleSupplier,
                    recordDialog,
                    sendBar.getAudioInputButton());
            recorder.setOnRecordFinish(new Recorder.onRecordFinish() {
                @Override
                public void onFinish(String filePath,int duration,String videoTmpFilePath) {
                    // The callback order is (path, duration, tmp path); the presenter takes (path,
                    // tmp path, duration).
                    presenter.sendAudioMessage(filePath,videoTmpFilePath,duration);
                }
            });
        }

        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.msg_sfl);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Position 0 is the oldest shown message, and its creation time is the cursor for
                // the older page. With an empty list there is nothing to page from, so the spinner
                // is just stopped.
                final Message message = mAdapter.getMessage(0);
                if (message == null) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Loads off the UI thread; the result comes back through moreMessages with
                    // isNewMessage false.
                    Coordinator.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            presenter.loadMoreMessagesBySessionId(message.getGmtCreate().getTime(), pageSize);
                        }
                    });
                    emission.dismiss();
                }
            }
        });
        return mRootView;
    }

    /**
     * Hook for subclasses; empty by default.
     */
    protected void onListViewClick() {
    }

    /**
     * These listener methods need mAdapter, so they only work after onCreateView has built the
     * list.
     */
    public void addOnBindViewHolderListener(OnBindViewHolderListener listener) {
        mAdapter.addOnBindViewHolderListener(listener);
    }

    public void removeOnBindViewHolderListener(OnBindViewHolderListener listener) {
        mAdapter.removeOnBindViewHolderListener(listener);
    }

    public void addOnViewHolderCreateListener(OnViewHolderCreateListener listener) {
        mAdapter.addOnViewHolderCreateListener(listener);
    }

    public void removeOnViewHolderCreateListener(OnViewHolderCreateListener listener) {
        mAdapter.removeOnViewHolderCreateListener(listener);
    }

    /**
     * The presenter serves as the read, resend and send proxy alike.
     */
    public MessageReadProxy getMessageReadProxy() {
        return presenter;
    }

    public MessageReSendProxy getMessageReSendProxy() {
        return presenter;
    }

    public MessageSendProxy getMessageSendProxy() {
        return presenter;
    }

    /**
     * Protected so subclasses can change how the extra boards are wired.
     */
    protected void registerFeatureLayout(ChatSendBar sendBar) {

        // 自定义添加的布局
        sendBar.registerOnFeatureBoardShowListener(new ChatSendBar.onExtraBoardShowListener() {
            @Override
            public void onShow(View btn) {
                setFeature(btn.getId());
                scrollToLatestMessage();
            }
        });

        // 显示表情键盘
        sendBar.registerOnEmoticonShowListener(new ChatSendBar.onExtraBoardShowListener() {
            @Override
            public void onShow(View btn) {
                setEmoticon(btn.getId(), sendBar.getTextInputEdit());
                scrollToLatestMessage();
            }
        });
    }

    /**
     * The fragment is reused across calls. The id of the view passed to onShow is used as the
     * transaction's container id.
     */
    private void setFeature(int vid) {
        FragmentManager fragmentManager = getFragmentManager();
        if (featureFragment == null) {
            featureFragment = new FeatureFragment();
        }
        String userId=null;
        if (mTargetContact!=null){
            // userId is null when there is no target contact, and "" when the contact has no user
            // id.
            userId=mTargetContact.getUserId()!=null?mTargetContact.getUserId().toString():"";
        }
        featureFragment.setSendPresenter(presenter,mSessionId,userId);
        fragmentManager.beginTransaction()
                .replace(vid, featureFragment, "FEATURE")
                .commit();
    }

    private void setEmoticon(int vid, EditText editText) {
        FragmentManager fragmentManager = getFragmentManager();
        if (emotionFragment == null) {
            emotionFragment = new EmotionFragment();
        }
        emotionFragment.setInputView(editText);
        fragmentManager.beginTransaction()
                .replace(vid, emotionFragment, "EMOTICON")
                .commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity may optionally implement OnMessageLoadListener; when it doesn't, the
        // listener stays null and this is only logged.
        try {
            onMessageLoadListener = (MessageFragment.OnMessageLoadListener) context;
        } catch (ClassCastException e) {
            Log.e(TAG, "No implementation for OnMessageLoadListener.");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the delayed callback in onActivityCreated never reaches a detached activity.
        onMessageLoadListener = null;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered on the engine-wide message service, so every message created while this
        // fragment lives passes through messageSourcePipeline. It is removed in onDestroy.
        addMessageCreatePipeline(messageSourcePipeline);
        // A session id of 0 skips the conversation lookup and the read marking.
        if (mSessionId != 0) {
            ConversationService conversationService = IMServiceEngine.getInstance().getConversationService();
            Conversation conversation = conversationService.createLoader()
                    .queryConversation(mSessionId + "");
            if (conversation != null) {
                emission.handleUnreadCount(conversation.getConversationId(), conversation.getUnReadCount());
                // Conversations of type "pubaccount" hide the send bar's action bar.
                if ("pubaccount".equals(conversation.getConversationType())) {
                    sendBar.changeActionBarVisibility(false);
                }
            } else {
                emission.handleUnreadCount("", 0);
            }
            // Runs after handleUnreadCount, so the count shown was taken before the conversation
            // is marked read.
            conversationService.createReader().read(String.valueOf(mSessionId));
        }
        MessageService messageService = IMServiceEngine.getInstance().getMessageService();
        // Must run before the load task posted below.
        presenter.onCreate(messageService);
        Coordinator.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                presenter.loadMessagesBySessionId(pageSize);
            }
        });
        // Fires 150 ms later on the UI thread whether or not the load has finished; it does not
        // wait for bindList.
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                if (onMessageLoadListener != null) {
                    onMessageLoadListener.onMessageLoaded();
                }
            }
        }, 150);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recorder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran or the list was not a RecyclerView.
        if (mAdapter != null) {
            mAdapter.clear();
        }
        // Exceptions here are swallowed so onDestroy always completes.
        try {
            presenter.onDestroy();
            removeMessageCreatePipeline(messageSourcePipeline);
        } catch (Exception e) {
            //do nothing
        }
    }


    @Override
    public void bindList(final List<Message> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mAdapter.bindMessage(list);
                LazyShower.show(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        messageContainer.scrollToPosition(mAdapter.getItemCount() - 1);
                    }
                });
            }
        });

        // Runs on the calling thread right after posting, so it may run before the adapter has
        // bound the list.
        presenter.readMessages(list);
    }

    @Override
    public void moreMessages(final boolean isNewMessage, final List<Message> messages) {
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // The adapter notifies the rows it inserts, at the top and at the end.
                mAdapter.addReceiverNewMessages(messages);
                if (isNewMessage) {
                    messageContainer.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });
        presenter.readMessages(messages);
    }

    @Override
    public void markMsgStatus(String uuid, Long sessionId, int status) {
        mAdapter.markMsgStatus(uuid, sessionId, status);
    }

    @Override
    public void markMsgStatus(final List<Message> messages) {
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                // Scrolls only when the adapter reports that something changed.
                if (mAdapter.markMsgStatus(messages)) {
                    scrollToLatestMessage();
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }


    @Override
    public void onMessageStartSend(Message message) {
        mAdapter.addMessage(message);
        messageContainer.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onMessageSendSuccess(final Message message) {
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                // after a resend's mark as sending, which the answer may have overtaken
                message.setStatus(MessageStatus.SEND_SUCCESS);
                mAdapter.updateMessage(message);
            }
        });
    }

    @Override
    public void onMessageSendFail(final Message message, String code, String info) {
        Coordinator.getInstance().postUiTask(new Runnable() {
            @Override
            public void run() {
                message.setStatus(MessageStatus.SEND_FAILED);
                mAdapter.updateMessage(message);
                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context, R.string.message_send_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
        IMServiceEngine.getInstance().getLog().e(TAG, info);
    }


    @Override
    public void showSendBar(boolean isShow) {
        int show = isShow ? View.VISIBLE : View.GONE;
        if (sendBar != null) {
            sendBar.setVisibility(show);
        }
    }

    /**
     * The guard avoids scrolling to position -1 on an empty list.
     */
    public void scrollToLatestMessage() {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            messageContainer.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void cleanTextInput() {
        sendBar.cleanTextInput();
    }


    /**
     * Optional callback for the host activity, invoked once shortly after loading starts.
     */
    public interface OnMessageLoadListener {
        void onMessageLoaded();
    }

    private OnMessageLoadListener onMessageLoadListener;

    protected LinearLayout mLabelViewContainer;

    /**
     * 设置标签view
     *
     * @param labelView 标签view
     */
    public void registerLabelView(View labelView) {
        if (labelView == null) {
            Log.e(TAG, "Invalid label view");
            return;
        }

        // Works only after onCreateView; earlier calls log and drop the view. Each call adds one
        // more view to the container.
        if (mRootView != null) {
            mLabelViewContainer = (LinearLayout) mRootView.findViewById(R.id.label_view_container);
            mLabelViewContainer.addView(labelView);
            mLabelViewContainer.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "Root view of message fragment is null.");
        }

    }

    /**
     * Registers two creators for the type: one under the key made with true and one made with
     * false, each built with the same flag. messageType must not be null.
     */
    public void registerViewHolder(MessageType messageType, Func<Boolean, ViewHolderCreator> creatorFunc) {
        if (viewHolderFactory == null) {
            return;
        }
        int view = ViewHolderFactory.makeKey(true, messageType.getText());
        viewHolderFactory.putViewType(view, creatorFunc.map(true));
        view = ViewHolderFactory.makeKey(false, messageType.getText());
        viewHolderFactory.putViewType(view, creatorFunc.map(false));
    }

    public void registerNavViewHolder(MessageType navType,String type, Func<Boolean, ViewHolderCreator> creatorFunc) {
        if (navType==null||TextUtils.isEmpty(type)||creatorFunc==null){
            return;
        }
        // Only NAVIGATION types are accepted; anything else is ignored silently.
        if (!MessageType.isEquals(navType,MessageType.NAVIGATION)){
            return;
        }
        // The view type is the hash of "<navType>_<type>", and only the creator for false is
        // registered.
        String key=navType+"_"+type;
        int viewHashKey=key.hashCode();
        viewHolderFactory.putViewType(viewHashKey, creatorFunc.map(false));
    }

    /**
     * For outgoing messages, adds appCode, namespace and openSource to the extend JSON without
     * overwriting keys already present. For example, {"appCode":"a"} keeps "a" and gains the other
     * two. Received messages pass through unchanged.
     */
    private MessageCreatePipeline messageSourcePipeline = new MessageCreatePipeline() {

        @Override
        public Message apply(Message message) {
            if (message.isMsgSender()) {
                String extendData = message.getExtend();

                JSONObject extendJsonObj;
                if (TextUtils.isEmpty(extendData)) {
                    extendJsonObj = new JSONObject();
                } else {
                    extendJsonObj = JSON.parseObject(extendData);
                }
                if (!extendJsonObj.containsKey("appCode")) {
                    extendJsonObj.put("appCode", IMServiceEngine.getInstance().getAppCode());
                }
                if (!extendJsonObj.containsKey("namespace")) {
                    // mNamespace may be null. fastjson's toJSONString drops null values by
                    // default, so a missing argument adds no key to the output.
                    extendJsonObj.put("namespace", mNamespace);
                }
                if (!extendJsonObj.containsKey("openSource")){
                    extendJsonObj.put("openSource",mOpenSource);
                }
                message.setExtend(extendJsonObj.toJSONString());
            }
            return message;
        }

    };

    /**
     * Acts on the shared message service, so additions and removals must pair up with the same
     * instance.
     */
    private void addMessageCreatePipeline(MessageCreatePipeline... pipelines) {
        MessageService messageService = IMServiceEngine.getInstance().getMessageService();
        for (MessageCreatePipeline pipeline : pipelines) {
            messageService.addMessageCreatePipeline(pipeline);
        }
    }

    private void removeMessageCreatePipeline(MessageCreatePipeline... pipelines) {
        MessageService messageService = IMServiceEngine.getInstance().getMessageService();
        for (MessageCreatePipeline pipeline : pipelines) {
            messageService.removeMessageCreatePipeline(pipeline);
        }
    }

}
