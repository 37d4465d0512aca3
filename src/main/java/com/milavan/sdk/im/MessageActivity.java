/*
 * Opens a chat page for one conversation if the IM engine is initialized, and finishes at once
 * otherwise. With a numeric conversationId extra it builds a contact from the intent URI and
 * extras and shows the message fragment right away. Without one it reads order, receiver and
 * mobile parameters from the URI and asks TopAccountRPC to resolve the conversation; the fragment
 * then starts in the listener's success callback. While the activity lives, three pipelines on the
 * shared MessageService stamp each outgoing message, and onDestroy removes them. Once the fragment
 * reports its messages loaded, an order card is sent if both address and mailNO are known.
 */
package com.milavan.sdk.im;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.im.account.AccountResponse;
import com.milavan.sdk.im.account.TopAccountRPC;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.AccountType;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.ui.MessageFragment;
import com.milavan.wireless.im.util.KeyBoardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnMessageLoadListener so the fragment can report when its messages are loaded, which
 * triggers dispatchNavCard.
 */
public class MessageActivity extends ToolbarActivity implements MessageFragment.OnMessageLoadListener {
    private static final String TAG = MessageActivity.class.getSimpleName();
    public static final String MAIL_NO_KEY = "mailNo";
    public static final String SOURCE_KEY = "openSource";
    public static final String CONTACT_TYPE_KEY = "sendStrategy";
    public static final String TITLE_KEY = "title";
    public static final String MOBILE_KEY = "mobile";
    public static final String RECEIVER_ID_KEY = "receiverId";
    public static final String RECEIVER_NICK_KEY = "receiverNick";
    public static final String RECEIVER_AVATAR_KEY = "receiverAvatar";
    public static final String CURRENT_SESSION_ID_KEY = "conversationId";
    public static final String TRANSIENT_MOBILE_KEY = "transientPhone";
    public static final String ADDRESS_KEY = "address";

    /**
     * Passed to sendNavCard as the card type for the order card.
     */
    private String MSG_TYPE_CARD_FLAG = "order_card";
    private String namespace;
    private String source;
    private String title;
    private String mobile;
    private String transientPhone;
    private String receiverNick;
    private String receiverAvatar;
    /**
     * Stays 0 when the URI parameter or the RPC reply does not hold a parseable number.
     */
    private long receiverId;
    /**
     * Read by sendStrategyPipeline for each created message and passed to the fragment, so it must
     * be set before startMessageFragment runs.
     */
    private int conversationSendStrategy;

    /**
     * Raw mobile query parameter on the RPC path; it is only sent to TopAccountRPC, and the mobile
     * used afterwards comes from the reply.
     */
    private String encryptedMobile;
    /**
     * 0 means no usable conversation id was given, and it selects the URI plus RPC branch in
     * onCreate.
     */
    private long currentConversationId = 0;

    private String mailNO;
    private String address;

    private TopAccountRPC topAccountRPC = new TopAccountRPC();
    private KeyBoardUtil keyBoardUtil = new KeyBoardUtil();

    private static final String IM_CONVERSATION_TYPE = "im";
    private static final String SMS_CONVERSATION_TYPE = "sms";

    /**
     * Set only by startMessageFragment, so it is null until then; on the RPC path that is until
     * the reply arrives.
     */
    private CourierMessageFragment fragment;

    private boolean checkEnv() {
        return IMServiceEngine.isInitSuccess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = getToolbar();
        if(toolbar != null){
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.cn_icon_blue_back);
        }
        // Each later step calls into IMServiceEngine services, so the page closes before any of
        // them when the engine failed to initialize.
        if (!checkEnv()) {
            CNLog.e("IM_MESSAGE_PAGE", "enter message page error");
            finish();
            return;
        }

        ForegroundListener.register(getApplication());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        currentConversationId = 0;
        try {
            // A missing or non-numeric extra makes Long.valueOf throw (null or "abc" both throw
            // NumberFormatException), which leaves the id at 0.
            currentConversationId = Long.valueOf(getIntent().getStringExtra(CURRENT_SESSION_ID_KEY));
        } catch (Throwable t) {

        }

        if (currentConversationId != 0) {
            // On this path the strategy, title, mobile, source and namespace come from the URI
            // (all unset when there is none), while avatar and nick come from intent extras.
            Uri uri = getIntent().getData();
            if (uri == null) {
                uri = Uri.EMPTY;
            }
            String sendStrategy = uri.getQueryParameter(CONTACT_TYPE_KEY);
            makeSendStrategy(sendStrategy);
            title = uri.getQueryParameter(TITLE_KEY);
            mobile = uri.getQueryParameter(MOBILE_KEY);
            source = uri.getQueryParameter(SOURCE_KEY);
            namespace = uri.getQueryParameter("namespace");
            // These locals shadow the fields of the same name, so the receiverAvatar and
            // receiverNick fields stay null on this path.
            String receiverAvatar = getIntent().getStringExtra(RECEIVER_AVATAR_KEY);
            String receiverNick = getIntent().getStringExtra(RECEIVER_NICK_KEY);
            Contact contact = new Contact();
            contact.setMobile(mobile);
            contact.setUserAvatar(receiverAvatar);
            contact.setUserNick(receiverNick);
            startMessageFragment(currentConversationId, contact, mobile);
        } else {
            Uri uri = getIntent().getData();
            // Without a URI there is neither a conversation id nor any parameters to resolve one,
            // so the page closes with an error toast.
            if (uri == null) {
                finish();
                Toasts.showShort(R.string.cn_im_input_arg_error);
                return;
            }
            initFromURIParam(uri);
            // On this path the fragment is started from convertListener.onSuccess, not from
            // onCreate.
            topAccountRPC.setListener(convertListener);
            topAccountRPC.send(encryptedMobile, String.valueOf(receiverId), source);
        }
        // On the RPC path mobile is still null here, so the phone button starts hidden until
        // showCellPhoneView reveals it after the reply.
        initToolbar();

        // The pipelines live on the shared MessageService rather than on this activity, so
        // onDestroy must remove these same three instances.
        addMessageCreatePipeline(sendStrategyPipeline, defaultIconPipeline, receiverMobilePipeline);
        keyBoardUtil.setOnOnKeyBoardChangeListener(this, new KeyBoardUtil.OnKeyBoardChangeListener() {
            @Override
            public void onChange(boolean isShowKeyboard) {
                // The fragment can still be null while the RPC reply is pending, hence the check.
                if (isShowKeyboard && fragment != null) {
                    fragment.scrollToLatestMessage();
                }
            }
        });
    }

    private void addMessageCreatePipeline(MessageCreatePipeline... pipelines) {
        final MessageService messageService = IMServiceEngine.getInstance().getMessageService();
        for (MessageCreatePipeline pipeline : pipelines) {
            messageService.addMessageCreatePipeline(pipeline);
        }
    }

    /**
     * Reads the field each time a message is created, so a strategy set later by the RPC reply
     * applies to messages created after it.
     */
    private MessageCreatePipeline sendStrategyPipeline = new MessageCreatePipeline() {
        @Override
        public Message apply(Message message) {
            message.setSendStrategy(conversationSendStrategy);
            return message;
        }
    };

    /**
     * Changes only messages this user sends. Existing mobile and mailNo entries in the extend JSON
     * are kept and missing ones are filled from the fields; for example, extend {"mobile":"x"}
     * keeps "x" and gains only mailNo.
     */
    private MessageCreatePipeline receiverMobilePipeline = new MessageCreatePipeline() {
        @Override
        public Message apply(Message message) {
            if (!message.isMsgSender()) {
                return message;
            }
            Contact receiver = message.getReceiver();
            if (receiver == null) {
                receiver = new Contact();
            }
            receiver.setUserId(message.getReceiverUserId());
            receiver.setMobile(mobile);

            JSONObject extendInfo;
            String extend = message.getExtend();
            if (TextUtils.isEmpty(extend)) {
                extendInfo = new JSONObject();
            } else {
                // A non-empty extend is parsed as a JSON object; malformed text makes fastjson
                // throw here.
                extendInfo = JSON.parseObject(extend);
            }
            if (!extendInfo.containsKey(MOBILE_KEY)) {
                extendInfo.put(MOBILE_KEY, mobile);
            }
            if (!extendInfo.containsKey(MAIL_NO_KEY)) {
                extendInfo.put(MAIL_NO_KEY, mailNO);
            }
            message.setExtend(extendInfo.toJSONString());

            return message;
        }
    };

    /**
     * Replaces the author avatar of each outgoing message with a fixed image, creating an author
     * Contact when the message has none.
     */
    private MessageCreatePipeline defaultIconPipeline = new MessageCreatePipeline() {
        @Override
        public Message apply(Message message) {
            if (!message.isMsgSender()) {
                return message;
            }
            Contact sender = message.getAuthor();
            if (sender == null) {
                sender = new Contact();
            }
            sender.setUserAvatar("https://gw.alicdn.com/tfs/TB1NNCSSFXXXXbFapXXXXXXXXXX-120-120.png");
            message.setAuthor(sender);
            return message;
        }
    };

    // sms -> 2, im -> 1, anything else -> 0
    private void makeSendStrategy(String sendStrategy) {
        if (SMS_CONVERSATION_TYPE.equals(sendStrategy)) {
            conversationSendStrategy = 2;
        } else if (IM_CONVERSATION_TYPE.equals(sendStrategy)) {
            conversationSendStrategy = 1;
        } else {
            conversationSendStrategy = 0;
        }
    }

    /**
     * Fills only the RPC-path fields. For example receiverId "123" becomes 123, while a missing or
     * non-numeric value becomes 0, because Long.valueOf(null) also throws NumberFormatException.
     */
    private void initFromURIParam(Uri uri) {
        mailNO = uri.getQueryParameter(MAIL_NO_KEY);
        address = uri.getQueryParameter(ADDRESS_KEY);
        source = uri.getQueryParameter(SOURCE_KEY);
        namespace = uri.getQueryParameter("namespace");
        try {
            receiverId = Long.valueOf(uri.getQueryParameter(RECEIVER_ID_KEY));
        } catch (NumberFormatException e) {
            receiverId = 0;
        }
        encryptedMobile = uri.getQueryParameter(MOBILE_KEY);
        transientPhone = uri.getQueryParameter(TRANSIENT_MOBILE_KEY);
    }

    /**
     * Handles the TopAccountRPC reply. The title change goes through runOnUiThread and the phone
     * view through post, so both view updates reach the main thread.
     */
    private TopAccountRPC.ConvertListener convertListener = new TopAccountRPC.ConvertListener() {
        @Override
        public void onSuccess(AccountResponse object) {
            currentConversationId = object.getSession_id();
            try {
                receiverId = Long.valueOf(object.getReceiver_id());
            } catch (NumberFormatException e) {
                receiverId = 0;
            }
            receiverNick = object.getReceiverNick();
            receiverAvatar = object.getAvatar_url();
            // The fallback avatar URL ends with the numeric receiverId, so a failed id parse
            // yields userId=0.
            if (TextUtils.isEmpty(receiverAvatar)) {
                receiverAvatar = "https://wwc.alicdn.com/avatar/getAvatar.do?userId=" + receiverId;
            }
            // The reply's type string sets the send strategy the same way the URI parameter does
            // on the other path.
            makeSendStrategy(object.getType());
            mobile = object.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                showCellPhoneView();
            }

            if(!TextUtils.isEmpty(receiverNick)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Kept in the field so that onResume sets the same title again.
                        title = receiverNick;
                        setTitle(title);
                    }
                });
            }

            Contact contact = new Contact();
            contact.setUserId(receiverId);
            contact.setUserNick(object.getReceiverNick());
            contact.setAccountType(AccountType.MILAVAN);
            contact.setUserAvatar(receiverAvatar);
            contact.setMobile(object.getMobile());
            // The fragment gets the session id and mobile from the reply, along with
            // transientPhone, source and namespace from the URI.
            startMessageFragment(object.getSession_id(), contact, mobile);
            // Marks the resolved conversation as read, using the session id stored a few lines
            // above.
            IMServiceEngine.getInstance().getConversationService().createReader()
                    .read(String.valueOf(currentConversationId));
        }

        @Override
        public void onError(final String errorCode, final String msg, final Throwable e) {
            // Without a resolved conversation there is nothing to show, so the page closes after
            // the toast.
            Toasts.showShort(R.string.cn_im_conver_info_error);
            finish();
            Log.e("IM_ACCOUNT", "error on convert account errorCode:" +
                    errorCode + " msg:" + msg, e);
        }
    };

    private void initToolbar() {
        if (getToolbar() != null) {
            // The view is looked up through the toolbar layout on each call and not cached.
            View cellPhone = ((Toolbar) findViewById(R.id.toolbar)).findViewById(R.id.im_cellphone);
            cellPhone.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
            cellPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A transientPhone from the URI takes precedence over the mobile returned by
                    // the RPC.
                    if (!TextUtils.isEmpty(transientPhone)) {
                        PhoneCallUtils.requestCall(MessageActivity.this, transientPhone);
                    } else {
                        PhoneCallUtils.requestCall(MessageActivity.this, mobile);
                    }
                    CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-call");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        // Runs on every resume, not only on the first one.
        IMServiceEngine.getInstance().getChannelModule().initTopics();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void showCellPhoneView() {
        if (getToolbar() != null) {
            final View cellPhone = ((Toolbar) findViewById(R.id.toolbar)).findViewById(R.id.im_cellphone);
            // post runs the visibility change on the view's message queue.
            cellPhone.post(new Runnable() {
                @Override
                public void run() {
                    cellPhone.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void startMessageFragment(long conversationId, Contact receiver, String mobile) {
        // The fragment receives null when there is no mailNO, and otherwise a one-item list.
        ArrayList<String> mailNOs = null;
        if (mailNO != null){
            mailNOs = new ArrayList<String>();
            mailNOs.add(mailNO);
        }
        fragment = (CourierMessageFragment) CourierMessageFragment.newInstance(conversationId, receiver, conversationSendStrategy, mobile, transientPhone, source, namespace, mailNOs);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_message, fragment).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_message;
    }

    @Override
    public void onMessageLoaded() {
        dispatchNavCard();
    }


    private void dispatchNavCard(){
        // address and mailNO are set only in initFromURIParam, so a card can be sent only on the
        // RPC path and only when both parameters are non-empty.
        if(TextUtils.isEmpty(address) || TextUtils.isEmpty(mailNO)) {
            return;
        }
        fragment.registerOrderCardViewHolder();
        Map<String,String > extendMap = new HashMap ();
        extendMap.put("receiveAddress",address);
        extendMap.put("mailNo","运单号 " + mailNO);
        fragment.getMessageSendProxy().sendNavCard(MsgDisplayType.DISPLAY,MSG_TYPE_CARD_FLAG,"",extendMap);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the superclass handles back, and only if some view still
        // has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-return");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        topAccountRPC.setListener(null);
        // The engine is checked again because onCreate can finish early, before any pipeline was
        // added.
        if (IMServiceEngine.isInitSuccess()) {
            final MessageService messageService = IMServiceEngine.getInstance().getMessageService();
            messageService.removeMessageCreatePipeline(sendStrategyPipeline);
            messageService.removeMessageCreatePipeline(receiverMobilePipeline);
            messageService.removeMessageCreatePipeline(defaultIconPipeline);
        }
    }

    @Override
    public String getPageName() {
        return "Page_CustomerInteraction_IMConversation";
    }
}
