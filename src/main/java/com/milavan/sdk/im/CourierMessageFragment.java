/*
 * Drives a courier chat screen on top of MessageFragment, adding SMS templates, favorite phrases
 * and custom message handling. newInstance packs the session, contact, strategy, phone numbers,
 * source and mail numbers into the arguments, and onCreate reads them back into fields.
 * registerFeatureLayout sets up the send bar and, in most cases, swaps its emoticon board for a
 * template panel, built lazily in getFragment. A tapped template may be filled in by the server
 * through assembleTemplate, and sendSmsTemplateMessage then sends one message per non-empty text.
 * The bind listener rewrites message authors, and the create listeners wire red-packet, redial and
 * brochure clicks onto the matching view holders.
 */
package com.milavan.sdk.im;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.H5Util;
import com.milavan.sdk.common.util.NetUtil;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.im.order.OrderCardViewHolderCreator;
import com.milavan.sdk.im.phrase.rpc.AddRequest;
import com.milavan.sdk.im.phrase.rpc.AddResponse;
import com.milavan.sdk.im.phrase.rpc.DeleteRequest;
import com.milavan.sdk.im.phrase.rpc.DeleteResponse;
import com.milavan.sdk.im.redpacket.OnRedPacketMessageClickHandler;
import com.milavan.sdk.im.template.SmsTemplateAdapter;
import com.milavan.sdk.im.template.SmsTemplateFragment;
import com.milavan.sdk.im.template.SmsTemplateMessageCreator;
import com.milavan.sdk.im.template.SmsTemplateViewHolderCreator;
import com.milavan.sdk.im.template.orm.DelivererMsgTemplate;
import com.milavan.sdk.im.template.rpc.send.TopAmsTemplateRPC;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.BrochureMessageContent;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.creator.MessageCreatorFactory;
import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.phrase.rpc.PhraseAdd;
import com.milavan.wireless.im.phrase.rpc.PhraseDelete;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.ui.MessageFragment;
import com.milavan.wireless.im.ui.phrase.PhraseFragment;
import com.milavan.wireless.im.ui.viewholder.BrochureViewHolder;
import com.milavan.wireless.im.ui.viewholder.CallRecordViewHolder;
import com.milavan.wireless.im.ui.viewholder.MessageViewHolder;
import com.milavan.wireless.im.ui.viewholder.OnBindViewHolderListener;
import com.milavan.wireless.im.ui.viewholder.OnViewHolderCreateListener;
import com.milavan.wireless.im.ui.viewholder.RedPacketViewHolder;
import com.milavan.wireless.im.ui.viewholder.UserViewHolder;
import com.milavan.wireless.im.ui.viewholder.ViewHolderCreator;
import com.milavan.wireless.im.ui.widget.ChatSendBar;

import java.util.ArrayList;
import java.util.List;

import workflow.a.o;
import workflow.d;
import workflow.j;

public class CourierMessageFragment extends MessageFragment {

    /**
     * These Bundle keys pair each put in newInstance with a get in onCreate, so a renamed key must
     * change in both places; "SessionId", "targetContact" and "namespace" are written as literals
     * instead.
     */
    private static final String MAIL_NO_LIST = "mail_no_list";

    private static final String OPEN_SOURCE_KEY = "openSource";

    private static final String SEND_STRATEGY = "send_strategy";

    private static final String MOBILE_KEY = "mobile_key";

    private static final String TRANSIENT_KEY = "transientPhone";

    /**
     * Strategy value treated as SMS sending: it hides the action bar, keeps the template board
     * open on list taps, and turns on the template panel header.
     */
    private static final int SMS_SEND_STRATEGY = 2;

    /**
     * Every message the user sent is shown with this avatar by changeDefaultAvatar, whatever its
     * real author avatar was.
     */
    public static final String DEFAULT_AVATAR = "https://gw.alicdn.com/tfs/TB1NNCSSFXXXXbFapXXXXXXXXXX-120-120.png";

    private ChatSendBar sendBar;

    /**
     * Stays null when newInstance got a null or empty list, because the key is only written for a
     * non-empty list.
     */
    private List<String> mailNo;

    /**
     * Keeps the SMS value when the fragment has no arguments or the strategy key is absent.
     */
    private int sendStrategy = SMS_SEND_STRATEGY;

    private String mobile;

    /**
     * Dialled instead of mobile when redialling from a call record, but only when mobile is also
     * non-empty.
     */
    private String transientMobile;

    private Contact targetContact;

    private String source;

    /**
     * Both panel fragments are built once in getFragment and reused each time the board is shown.
     */
    private PhraseFragment phraseFragment;

    private SmsTemplateFragment smsTemplateFragment;

    public static Fragment newInstance(long sessionId, Contact targetContact, int sendStrategy,
                                       String mobile, String transientPhone,
                                       String openSource,
                                       String namespace,
                                       ArrayList<String> mails) {
        Fragment fragment = new CourierMessageFragment();
        Bundle bundle = new Bundle();

        // Skipping the put for an empty list means onCreate reads null for both a null and an
        // empty list.
        if (mails != null && mails.size() > 0) {
            bundle.putStringArrayList(MAIL_NO_LIST, mails);
        }
        bundle.putLong("SessionId", sessionId);
        bundle.putSerializable("targetContact", targetContact);
        bundle.putInt(SEND_STRATEGY, sendStrategy);
        bundle.putString(MOBILE_KEY, mobile);
        bundle.putString(TRANSIENT_KEY, transientPhone);
        bundle.putInt("im_load_message_page_size", 11);
        bundle.putString(OPEN_SOURCE_KEY, openSource);
        bundle.putString("namespace", namespace);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default: the SMS strategy, and null for the
        // rest.
        if (getArguments() != null) {
            mailNo = getArguments().getStringArrayList(MAIL_NO_LIST);
            sendStrategy = getArguments().getInt(SEND_STRATEGY, SMS_SEND_STRATEGY);
            mobile = getArguments().getString(MOBILE_KEY);
            transientMobile = getArguments().getString(TRANSIENT_KEY);
            source = getArguments().getString(OPEN_SOURCE_KEY);
            targetContact = (Contact) getArguments().getSerializable("targetContact");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each view holder created later passes through all three create listeners, and each acts
        // only on its own holder type.
        registerViewHolder();
        addOnBindViewHolderListener(changeDefaultAvatar);
        addOnViewHolderCreateListener(redPacketOnCreate);
        addOnViewHolderCreateListener(callRecordOnCreate);
        addOnViewHolderCreateListener(brochureHolderOnCreate);
    }

    @Override
    protected void registerFeatureLayout(ChatSendBar sendBar) {
        super.registerFeatureLayout(sendBar);
        this.sendBar = sendBar;
        // The action bar shows only for non-SMS strategies; with strategy 2 it is hidden.
        sendBar.changeActionBarVisibility(sendStrategy != SMS_SEND_STRATEGY);
        // Only a private chat with a non-SMS strategy keeps the plain emoticon board; a private
        // chat with strategy 2, or any other source, gets the template board.
        if (("private".equals(source) && sendStrategy != SMS_SEND_STRATEGY)) {//单聊 & 非新发单，则不使用快捷模板
            return;
        }
        sendBar.getEmoticonSwitchImage().setImageResource(R.drawable.im_sms_template);
        sendBar.registerOnEmoticonShowListener(new ChatSendBar.onExtraBoardShowListener() {
            @Override
            public void onShow(View container) {
                // The container is replaced on every show, but getFragment hands back the same
                // cached fragment after the first call.
                getFragmentManager().beginTransaction().replace(container.getId(), getFragment(source), "template").commit();
                scrollToLatestMessage();
                CNStatisticHelper.customHit("Page_CustomerInteraction_IMConversation", "age_CustomerInteraction_IMConversation-smsButton");
            }
        });
        // Opens the board right away, so the template panel is visible as soon as the chat opens.
        sendBar.openEmotionBoard();
    }

    /**
     * 根据source 返回替换模板的Fragment
     */
    private Fragment getFragment(String source) {
        // Only the "postman_take_express" source gets the phrase panel; every other source, null
        // included, gets the SMS template panel.
        if ("postman_take_express".equals(source)) {
            if (phraseFragment == null) {
                phraseFragment = PhraseFragment.newInstance(source);
                // The phrase panel writes into the send bar's text input; sendBar is stored in
                // registerFeatureLayout before this listener is registered, so it is set here.
                phraseFragment.setInput(sendBar.getTextInputEdit());
                phraseFragment.setAddHandler(addHandler);
                phraseFragment.setDeleteHandler(deleteHandler);
            }
            return phraseFragment;
        }

        if (smsTemplateFragment == null) {
            smsTemplateFragment = new SmsTemplateFragment();
            Bundle bundle = new Bundle();
            // The template panel's header is shown only for the SMS strategy.
            bundle.putBoolean("is_show_head", sendStrategy == SMS_SEND_STRATEGY);
            smsTemplateFragment.setArguments(bundle);
            smsTemplateFragment.setContentClickListener(contentClickListener);
        }
        return smsTemplateFragment;
    }

    @Override
    protected void onListViewClick() {
        // In SMS mode a tap on the list leaves the template board open; otherwise it closes the
        // board.
        if (sendStrategy != SMS_SEND_STRATEGY && sendBar != null) {
            sendBar.closeBoard();
        }
    }

    /**
     * Handles a tapped template: it stops offline, sends plain templates directly, and sends
     * templates with placeholders to the server for filling, asking the user first when there are
     * no mail numbers.
     */
    private SmsTemplateAdapter.OnContentClickListener contentClickListener = new SmsTemplateAdapter.OnContentClickListener() {
        @Override
        public void onClick(final DelivererMsgTemplate model) {
            if (!NetUtil.isNetworkConnected(getContext())) {
                Toasts.showShort(R.string.cn_im_network_error);
                return;
            }
            // A template with placeholders needs server assembly; with no mail numbers the user
            // must confirm, after which assembly still runs with the null or empty list.
            if (model.hasPlaceholder > 0) {
                if (mailNo == null || mailNo.size() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.cn_template_send_content)
                            .setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    assembleTemplate(model.templateId);
                                }
                            })
                            .setNegativeButton(R.string.cn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false);
                    builder.create().show();
                } else {
                    assembleTemplate(model.templateId);
                }
            } else {
                // Without placeholders the stored text is sent as is, as a one-item array.
                String[] content = new String[]{model.content};
                sendSmsTemplateMessage(model.templateId, content);
            }
        }
    };

    /**
     * Sends the template id, mail numbers and mobile to the server; each returned string is parsed
     * as a JSON object and its "content" field becomes one message.
     */
    private void assembleTemplate(long templateId) {
        TopAmsTemplateRPC.assemble(templateId,
                mailNo,
                mobile,
                new TopAmsTemplateRPC.Callback() {
                    @Override
                    public void onSuccess(String[] strings) {
                        String[] newContent = new String[strings.length];
                        for (int i = 0; i < strings.length; i++) {
                            // Blank or missing content leaves that slot null. For example, results
                            // with content "hi" and content " " give ["hi", null], so one message
                            // is sent and one empty-template toast appears.
                            String content = JSON.parseObject(strings[i]).getString("content");
                            if (content != null && !TextUtils.isEmpty(content.trim())) {
                                newContent[i] = content;
                            }
                        }
                        sendSmsTemplateMessage(templateId, newContent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown and nothing is sent.
                        Toasts.showShort("转换模板失败");
                    }
                });
    }

    /**
     * 发送sms 模板信息
     *
     * @param content 模板
     */
    private void sendSmsTemplateMessage(final long templateId,
                                        final String[] content) {

        // Sends one message per array entry; each null or empty entry raises its own toast and is
        // skipped, so an array of three with one empty entry sends two messages.
        for (int i = 0; i < content.length; i++) {
            final String contentItem = content[i];
            if (TextUtils.isEmpty(contentItem)) {
                Toasts.showShort(R.string.cn_im_template_empty_tip);
                continue;
            }
            getMessageSendProxy().sendMessage(new MessageCreatorFactory() {
                @Override
                public MessageCreator fetch(long sessionId, Contact receiver) {
                    // The send proxy supplies sessionId and receiver; sendStrategy is read when
                    // fetch runs, not when the loop runs.
                    return new SmsTemplateMessageCreator(receiver, sessionId, contentItem, templateId, sendStrategy);
                }
            });
        }
    }

    /**
     * Saves a new favorite phrase under the current source; an OK reply is copied field by field
     * into a FavoritePhrase and passed to done, while a bad reply or an error passes null.
     */
    private PhraseAdd addHandler = new PhraseAdd() {
        @Override
        public void add(String message, final Action<FavoritePhrase> done) {
            j.a().d(new AddRequest(message, source).startAction())
                    .a(new o<TopDataWrap<AddResponse>>() {
                        @Override
                        public void process(TopDataWrap<AddResponse> wrap) {
                            if (wrap.isDataOk()) {
                                AddResponse addResponse = wrap.data;
                                FavoritePhrase phrase = new FavoritePhrase();
                                phrase.content = addResponse.content;
                                phrase.source = addResponse.source;
                                phrase.usualId = addResponse.usual_id;
                                phrase.userId = addResponse.user_id;
                                phrase.gmtModified = addResponse.gmt_modified;
                                phrase.gmtCreate = addResponse.gmt_create;
                                done.done(phrase);
                            } else {
                                done.done(null);
                            }
                        }
                    })
                    .a(new d() {
                        @Override
                        public void onError(Throwable throwable) {
                            done.done(null);
                            // done is called before the error is handed to the shared exception
                            // handler, so the phrase panel gets its result first.
                            ApiHandler.createExceptionHandler(true).handleException(throwable);
                        }
                    }).h();

        }
    };

    /**
     * Deletes a phrase by its usualId; done gets true only for an OK reply, and false for a bad
     * reply or an error.
     */
    private PhraseDelete deleteHandler = new PhraseDelete() {
        @Override
        public void delete(FavoritePhrase phrase, final Action<Boolean> done) {
            j.a().d(new DeleteRequest(phrase.usualId).startAction())
                    .a(new o<TopDataWrap<DeleteResponse>>() {
                        @Override
                        public void process(TopDataWrap<DeleteResponse> deleteResponseTopDataWrap) {
                            if (deleteResponseTopDataWrap.isDataOk()) {
                                done.done(true);
                            } else {
                                done.done(false);
                            }
                        }
                    })
                    .a(new d() {
                        @Override
                        public void onError(Throwable throwable) {
                            done.done(false);
                            ApiHandler.createExceptionHandler(true).handleException(throwable);
                        }
                    })
                    .h();

        }
    };

    /**
     * Rewrites the author of each message before it is bound and leaves afterBind unchanged.
     */
    private OnBindViewHolderListener changeDefaultAvatar = new OnBindViewHolderListener() {
        @Override
        public Message afterBind(Message message) {
            return message;
        }

        @Override
        public Message beforeBind(Message message) {
            // Empty strings are the fallback when there is no target contact.
            String targetAvatar = "";
            String targetNick = "";
            if (targetContact != null) {
                targetAvatar = targetContact.getUserAvatar();
                targetNick = targetContact.getUserNick();
            }
            // Own messages get the default avatar, and all others get the contact's avatar, so the
            // author's avatar is always replaced.
            if (message.isMsgSender()) {
                targetAvatar = DEFAULT_AVATAR;
            }
            Contact author = message.getAuthor();
            // A message without an author gets a new Contact, so the avatar and nick can still be
            // set.
            if (author == null) {
                author = new Contact();
            }
            author.setUserAvatar(targetAvatar);
            // The nick is filled only when the author has none, so an existing nick is kept.
            if (TextUtils.isEmpty(author.getUserNick())) {
                author.setUserNick(targetNick);
            }
            message.setAuthor(author);
            return message;
        }
    };

    private OnViewHolderCreateListener redPacketOnCreate = new OnViewHolderCreateListener() {
        @Override
        public void onCreate(MessageViewHolder messageViewHolder) {
            // Holders of any other type are ignored here; the same instanceof guard applies in the
            // two listeners below.
            if (messageViewHolder instanceof RedPacketViewHolder) {
                ((RedPacketViewHolder) messageViewHolder).setOnRedPacketClickListener(new OnRedPacketMessageClickHandler(getActivity()));
            }
        }
    };

    private OnViewHolderCreateListener callRecordOnCreate = new OnViewHolderCreateListener() {
        @Override
        public void onCreate(MessageViewHolder messageViewHolder) {
            if (messageViewHolder instanceof CallRecordViewHolder) {
                ((CallRecordViewHolder) messageViewHolder).setRecallListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A redial needs mobile to be non-empty, and then prefers transientMobile.
                        // With both set, transientMobile is dialled; with mobile empty, a toast is
                        // shown even when transientMobile is set.
                        if (!TextUtils.isEmpty(mobile)) {
                            if (!TextUtils.isEmpty(transientMobile)) {
                                PhoneCallUtils.requestCall(getContext(), transientMobile);
                            } else {
                                PhoneCallUtils.requestCall(getContext(), mobile);
                            }
                        } else {
                            Toasts.showShort("电话号码为空");
                        }
                    }
                });
            }
        }
    };

    private OnViewHolderCreateListener brochureHolderOnCreate = new OnViewHolderCreateListener() {
        @Override
        public void onCreate(MessageViewHolder messageViewHolder) {
            if (messageViewHolder instanceof BrochureViewHolder) {
                ((BrochureViewHolder) messageViewHolder).setOnClickListener(new BrochureViewHolder.BrochureOnClickListener() {
                    @Override
                    public void onClick(Message message) {
                        BrochureMessageContent messageContent = message.getMessageContent(BrochureMessageContent.class);
                        // A link is opened only when the message content reads as a
                        // BrochureMessageContent.
                        if (messageContent != null) {
                            H5Util.startPage(messageContent.getLink());
                        }
                    }
                });
            }
        }
    };

    private void registerViewHolder() {
        // The Boolean picks the bubble side, Right when true and Left when false, and the resend
        // proxy lets template messages be sent again.
        registerViewHolder(SmsTemplateMessageCreator.TEMPLATE_MESSAGE_TYPE, new Func<Boolean, ViewHolderCreator>() {
            @Override
            public ViewHolderCreator map(Boolean aBoolean) {
                return new SmsTemplateViewHolderCreator(aBoolean ? UserViewHolder.ViewDirection.Right : UserViewHolder.ViewDirection.Left, getMessageReSendProxy());
            }
        });
    }

    public void registerOrderCardViewHolder() {
        // Registers the order card creator under the NAVIGATION type with the "order_card" key;
        // the Boolean is ignored, so both sides get the same creator.
        registerNavViewHolder(MessageType.NAVIGATION, "order_card", new Func<Boolean, ViewHolderCreator>() {
            @Override
            public ViewHolderCreator map(Boolean aBoolean) {
                return new OrderCardViewHolderCreator();
            }
        });
    }

}
