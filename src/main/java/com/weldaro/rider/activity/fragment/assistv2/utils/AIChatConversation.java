/*
 * Keeps one shared list of chat cards for an assistant conversation and reports that whole list
 * through IResultCallback after each change. A guide request seeds the list with a greeting or
 * guide card. Questions are answered first by a local FAQ search and otherwise by a remote invoke
 * call, with a waiting placeholder card that is filled in place. History is merged ahead of the
 * current cards, either from per-rider SharedPreferences (read once and then removed) or from a
 * remote page of records. saveAndClear appends the current cards to stored history and resets the
 * session so the next history load picks them up.
 */
package com.weldaro.rider.activity.fragment.assistv2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IAction;
import com.milavan.component.base.IChatMessageListener;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.bean.ChatContent;
import com.milavan.component.bean.ResponseDo;
import com.milavan.component.bean.ScrollItemBean;
import com.milavan.component.itemview.data.AIChat;
import com.milavan.component.speech.SpeechHelper;
import com.milavan.component.util.NLPFaqSearcher;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.CollectionUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.response.AiChatGuideResponse;
import com.weldaro.rider.activity.fragment.assistv2.response.AiChatInvokeResponse;
import com.weldaro.rider.activity.fragment.assistv2.response.ChatHistoryResponse;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;
import com.weldaro.rider.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天会话管理器
 * 负责管理聊天消息列表和 AI 响应
 */
public class AIChatConversation {

    /**
     * Every callback receives this same list instance, so later in-place edits (for example,
     * filling askAI's placeholder) change cards the caller already holds.
     */
    private List<ICard> aiChatCards = new ArrayList<>();
    /**
     * Set to true only by getGuideItemIcon for "promotion" items, then passed to the listener's
     * onGetGuideInfo; reset() does not clear it.
     */
    private boolean isInPromotion;

    private static final String TAG = "AIChatConversation";
    /**
     * Serves both as the prefix of the per-rider preferences file name (the rider id is appended)
     * and as the key inside that file.
     */
    private static final String SP_CHAT_HISTORY = "chat_history_local";
    /**
     * failText replaces empty or failed remote answers; orderFailText is used when a CARD result
     * carries no order cards.
     */
    private static final String failText = "网络电波有点儿慢慢，加载失败了。\n请再次尝试一下吧，可爱的伙伴！";
    private static final String orderFailText = "抱歉，翻遍了也没找到对应的单据...或许检查一下输入的单据号码？我们再试一次吧！";
    private final NLPFaqSearcher nlpSearcher;
    private IChatMessageListener chatMessageListener;
    /**
     * Set by callbackHistoryInfo once history has been delivered to a non-null callback, so later
     * getHistoryInfo calls skip loading; saveAndClear resets it.
     */
    private boolean hasGetHistory;


    public AIChatConversation(Context context) {
        // Supplies localSearch, which askAI tries before any network request.
        nlpSearcher = new NLPFaqSearcher(context, "entrance_toolbox.json");
    }


    /**
     * 获取智能助手召唤信息
     */
    public void getGuideInfo(IResultCallback callback) {
        // A non-empty list means the greeting or a conversation already exists, so it is reported
        // as-is and no request is sent.
        if (!aiChatCards.isEmpty()) {
            callback.onSuccess(aiChatCards, false);
            return;
        }
        MtopRequestUtil.request("mtop.milavan.extend.copilot.guide", "1.0",
                null, AiChatGuideResponse.class,new ICNNetWorkResultListener<AiChatGuideResponse>() {
                    @Override
                    public void onSuccess(AiChatGuideResponse resultDO) {

                        if(callback != null){
                            // Default greeting, kept when the response has no guide words.
                            String greetText = "Hi 很高兴为您服务！您可以发送『文字』或『语音』来问问题，我会帮您解答哦。";
                            if(resultDO != null && resultDO.getData() != null){
                                AiChatGuideResponse.ChatGuide data = resultDO.getData().getData();
                                if(data != null) {
                                    if (!TextUtils.isEmpty(data.getGuiWords())) {
                                        greetText = data.getGuiWords();
                                    }
                                    // The speech token is set whenever guide data exists, even
                                    // when the guide words are empty.
                                    SpeechHelper.getInstance().setToken(Toolkit.getApplication(), data.getTokenResponse());
                                }
                            }
                            // Checked again because cards may have been added while the request
                            // was pending; in that case no greeting is inserted.
                            if(aiChatCards.isEmpty()){
                                AIChat aiChat = new AIChat(greetText, 0);
                                aiChat.setCloseVote(true);
                                aiChatCards.add(aiChat);
                            }
                            callback.onSuccess(aiChatCards, false);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage,String nextAction) {
                        if(callback != null){
                            // A failed request still produces the default greeting, and the result
                            // is reported through onSuccess.
                            if(aiChatCards.isEmpty()){
                                AIChat aiChat = new AIChat("Hi 很高兴为您服务！您可以发送『文字』或『语音』来问问题，我会帮您解答哦。", 0);
                                aiChat.setCloseVote(true);
                                aiChatCards.add(aiChat);
                            }

                            callback.onSuccess(aiChatCards, false);
                        }
                    }
                });
    }


    /**
     * 获取智能助手召唤信息
     */
    public void getGuideInfoV2(IResultCallback callback) {
        // With a null callback this version returns before any request, so the listener is not
        // notified either.
        if(callback == null) {
            return;
        }
        if (!aiChatCards.isEmpty()) {
            callback.onSuccess(aiChatCards, false);
            return;
        }
        MtopRequestUtil.request("mtop.milavan.extend.copilot.guide", "1.0",
                null, AiChatGuideResponse.class,new ICNNetWorkResultListener<AiChatGuideResponse>() {
                    @Override
                    public void onSuccess(AiChatGuideResponse resultDO) {
                        // The guide card is built only when every level of the response is
                        // present; otherwise the list is reported unchanged.
                        if (resultDO != null && resultDO.getData() != null && resultDO.getData().getData() != null) {
                            AiChatGuideResponse.ChatGuide data = resultDO.getData().getData();
                            SpeechHelper.getInstance().setToken(Toolkit.getApplication(),data.getTokenResponse());
                            //构建智能召唤引导数据项
                            List<ScrollItemBean> scrollItemBeans = new ArrayList<>();
                            List<AiChatGuideResponse.ChatGuide.GuideInfoListDTO> cards = data.getGuideInfoList();
                            if (cards != null && !cards.isEmpty()) {
                                for (AiChatGuideResponse.ChatGuide.GuideInfoListDTO item : cards) {
                                    ScrollItemBean scrollItemBean = new ScrollItemBean();
                                    scrollItemBean.setTitle(item.getGuideWord());
                                    // getGuideItemIcon also sets isInPromotion, so the flag is
                                    // final before onGetGuideInfo is called at the end of this
                                    // callback.
                                    scrollItemBean.setImgId(getGuideItemIcon(item.getStyle()));
                                    scrollItemBean.setCornerRadius(50);
                                    scrollItemBean.setStrokeColor("#f2f2f2");
                                    scrollItemBean.setTitleFontSize(12);
                                    scrollItemBean.setAction(getGuideAction(item));
                                    scrollItemBeans.add(scrollItemBean);
                                }
                            }
                            //插入到第一条
                            ChatContent chatContent = new ChatContent();
                            chatContent.setScrollItemBeans(scrollItemBeans);
                            AIChat aiChat = new AIChat(chatContent, 0);
                            aiChat.setCloseVote(true);
                            // Content type 13 tags this guide card, and callbackHistoryInfo drops
                            // type-13 cards from loaded history.
                            aiChat.setContentType(13);
                            // Clearing first means the guide card replaces the whole list,
                            // including any cards added while the request was pending.
                            aiChatCards.clear();
                            aiChatCards.add(aiChat);
                        }
                        // The listener is told in both the success and failure paths, after the
                        // list has reached its final state.
                        if(chatMessageListener != null) {
                            chatMessageListener.onGetGuideInfo(isInPromotion);
                        }
                        callback.onSuccess(aiChatCards,false);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage, String nextAction) {
                        if(chatMessageListener != null) {
                            chatMessageListener.onGetGuideInfo(isInPromotion);
                        }
                        callback.onSuccess(aiChatCards,false);
                    }
                });
    }


    /**
     * Builds the tap handler for one guide chip; a null item yields no action.
     */
    private Runnable getGuideAction(AiChatGuideResponse.ChatGuide.GuideInfoListDTO data) {
        if(data == null) {
            return null;
        }
        return () -> {
            String event = data.getEvent();
            String toJsonText = "";
            // Promotion items get "#大促" prepended to the guide word, so a guide word "X" is sent
            // as "#大促X".
            if("promotion".equals(data.getStyle())) {
                toJsonText = "#大促" + data.getGuideWord();
            } else {
                toJsonText = data.getGuideWord();
            }
            if(chatMessageListener!=null){
                // An empty event or "copilotInvoke" both map to "span_default"; other events pass
                // through unchanged. Without a listener the tap does nothing.
                if(TextUtils.isEmpty(event) || "copilotInvoke".equals(event)){
                    event = "span_default";
                }
                chatMessageListener.onSpanClick(event,toJsonText,null);
            }
        };
    }

    /**
     * Maps a style to a drawable id. Unknown or null styles return 0.
     */
    private int getGuideItemIcon(String style) {
        if("fire".equals(style)) {
            return R.drawable.guide_icon_fire;
        } else if("upvote".equals(style)) {
            return R.drawable.guide_icon_upvote;
        } else if("promotion".equals(style)) {
            this.isInPromotion = true;
            return R.drawable.guide_icon_promotion;
        }
        return 0;
    }

    /**
     * AI 查询答案
     */
    public void askAI(String question, IResultCallback callback)  {


        // The placeholder is appended and reported at once with waiting on; both the local and
        // remote paths then fill this same object and report the list again, instead of adding a
        // new card.
        AIChat receiveChat = receiveAIChatMessage("菜小鸟玩命思考中……", 10, true, callback);

        // 先在本地找答案
        if(localSearch(question, callback, receiveChat)) {
            return;
        }

        // 本地无答案时请求远程
        Map<String,String> params = new HashMap<>();
        params.put("sentenceText", question);
        MtopRequestUtil.request("mtop.milavan.extend.copilot.invoke", "1.0",
                params, AiChatInvokeResponse.class,new ICNNetWorkResultListener<AiChatInvokeResponse>() {
                    @Override
                    public void onSuccess(AiChatInvokeResponse resultDO) {
                        if(callback != null) {
                            if(resultDO != null && resultDO.getData() != null && resultDO.getData().getData() != null) {
                                ChatContent result = resultDO.getData().getData();
                                // Type 11 is the default for text. It becomes 12 only for a CARD
                                // result with order cards; a CARD result without them keeps 11 and
                                // shows orderFailText.
                                int contentType = 11;
                                if("CARD".equals(result.getResultType())) {
                                    //单卡
                                    if(CollectionUtils.isNotEmpty(result.getOrderCardDTOList())) {
                                        contentType = 12;
                                        receiveChat.setContent(result);
                                    } else {
                                        receiveChat.setContent(new ChatContent(orderFailText));
                                        receiveChat.setCloseVote(true);
                                    }
                                } else if(!TextUtils.isEmpty(result.getAnswerText())){
                                    receiveChat.setContent(result);
                                } else {
                                    receiveChat.setContent(new ChatContent(failText));
                                    receiveChat.setCloseVote(true);
                                }
                                receiveChat.setContentType(contentType);
                                receiveChat.setWaiting(false);
                                callback.onSuccess(aiChatCards, false);
                                Map<String, Object> params = new HashMap<>();
                                params.put("question", question);
                                params.put("answer", result);
                                // Tracking runs after the UI update and records the whole result
                                // object as the answer.
                                HunterTrack.getInstance().hit("ai_chat_remote_search", null, params);
                            } else {
                                receiveChat.setWaiting(false);
                                receiveChat.setContent(new ChatContent(failText));
                                receiveChat.setCloseVote(true);
                                callback.onSuccess(aiChatCards, false);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage,String nextAction) {
                        // The error code and message are not shown to the user; the placeholder
                        // simply becomes failText.
                        if(callback != null){
                            receiveChat.setWaiting(false);
                            receiveChat.setContent(new ChatContent(failText));
                            receiveChat.setCloseVote(true);
                            callback.onSuccess(aiChatCards, false);
                        }
                    }
                });
    }

    public IChatMessageListener getChatMessageListener() {
        return chatMessageListener;
    }

    public void setChatMessageListener(IChatMessageListener chatMessageListener) {
        this.chatMessageListener = chatMessageListener;
    }

    private boolean localSearch(String question, IResultCallback callback, AIChat receiveChat) {
        // Returns true whenever the searcher finds a non-empty answer, and false otherwise.
        String answer = nlpSearcher.searchAnswer(question, 1);
        if(!TextUtils.isEmpty(answer)) {
            //答案带站长权限标记时，非站长只显示入口名称与无权限提示
            String replaceText = getReplaceText(answer);
            // Example: for "${Foo@abc}&isStationMaster=true", the flag is removed, and when
            // UserInfoManager.isZhanzhang() is false the answer becomes "Foo【您没有该功能操作权限】".
            if(answer.contains("&isStationMaster=true")) {
                answer = answer.replace("&isStationMaster=true", "");
                if(!UserInfoManager.getInstance().isZhanzhang()) {
                    answer = replaceText + "【您没有该功能操作权限】";
                }
            }
            // With a null callback nothing is shown and no record is saved, but tracking still
            // fires and true is returned, so askAI still skips the remote call.
            if(callback != null) {
                receiveChat.setContent(new ChatContent(answer));
                receiveChat.setContentType(11);
                receiveChat.setWaiting(false);
                receiveChat.setCloseVote(true);
                callback.onSuccess(aiChatCards, false);

                //本地答案同步纪录至远程服务器
                saveRecordRemote(question ,answer);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("question", question);
            params.put("answer", answer);
            params.put("entrance", replaceText);
            HunterTrack.getInstance().hit("ai_chat_local_search", null, params);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Captures the text between "${" and the first "@" in the first match only; if there is no
     * match, the whole source is returned. Example: "Open ${Orders@abc} now" gives "Orders".
     */
    public String getReplaceText(String source) {
        String replaceText = "";
        String pattern = "\\$\\{(.*?)@.*?\\}";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(source);
        if(m.find()) {
            replaceText = m.group(1);
        } else {
            replaceText = source;
        }
        return replaceText;
    }

    /**
     * 发送 AI 消息
     */
    public void sendAIChatMessage(String text ,int contentType,IResultCallback callback) {
        // The second constructor argument is 1 for user-sent cards and 0 for assistant cards, the
        // same split parseRemoteHistory uses.
        AIChat chat = new AIChat(text, 1);
        chat.setContentType(contentType);
        aiChatCards.add(chat);
        if(callback != null) {
            callback.onSuccess(aiChatCards, false);
        }
    }

    /**
     * Returns the appended card so the caller can fill it in when the answer arrives.
     */
    private AIChat receiveAIChatMessage(String text, int contentType, boolean isWaiting, IResultCallback callback) {
        AIChat chat = new AIChat(new ChatContent(text), 0);
        chat.setContentType(contentType);
        chat.setWaiting(isWaiting);
        aiChatCards.add(chat);
        if(callback != null) {
            callback.onSuccess(aiChatCards, false);
        }
        return chat;
    }

    /**
     * AI答案反馈
     */
    public void toFeedback(AIChat chat, int type, IAction<String> callback) {
        // Only cards whose content carries a server record id can receive feedback; all other
        // cards are ignored.
        if(chat == null || chat.getContent() == null || chat.getContent().getRecordId() == null) {
            return;
        }
        ChatContent cardContent = chat.getContent();

        Map<String,String> params = new HashMap<>();
        params.put("recordId",cardContent.getRecordId());
        params.put("feedbackType",type+"");
        // Only the feedback type is reported; the feedback text is always empty.
        params.put("feedbackText","");

        MtopRequestUtil.request("mtop.milavan.extend.copilot.feedback", "1.0",
                params, ResponseDo.class,new ICNNetWorkResultListener<ResponseDo>() {
                    @Override
                    public void onSuccess(ResponseDo resultDO) {
                        if(callback != null){
                            callback.onSuccess("");
                        }
                    }

                    // Failures are ignored and the callback is not invoked.
                    @Override
                    public void onFail(String errorCode, String errorMessage, String nextAction) {
                    }
                });

        // Tracking copies the request parameters and fires immediately, whatever the outcome of
        // the request.
        HashMap<String,Object> traceMap = new HashMap<String,Object>(params);
        HunterTrack.getInstance().hit("ai_chat_feedback",null,traceMap);
    }

    /**
     * 获取最后一条响应的聊天消息（AI Response）
     */
    public String getLastChatQueryText() {
        // Reads the card second from the end. It returns "" when there are fewer than two cards,
        // when that card is not an AIChat, or when its answer text is empty.
        if(aiChatCards != null && aiChatCards.size() >= 2) {
            ICard card = aiChatCards.get(aiChatCards.size() - 2);
            if(card instanceof  AIChat) {
                ChatContent content = ((AIChat) card).getContent();
                if(content != null && !TextUtils.isEmpty(content.getAnswerText())) {
                    return content.getAnswerText();
                }
            }
        }
        return "";
    }

    /**
     * Clears only the cards; hasGetHistory and isInPromotion keep their values.
     */
    public void reset() {
        aiChatCards.clear();
    }

    public void getHistoryInfo(IResultCallback callback) {
        // After the first delivery, later calls only report the current list.
        if(hasGetHistory) {
            callbackHistoryInfo(callback, null);
            return;
        }
        SharedPreferences sp = Toolkit.getApplication().getSharedPreferences(SP_CHAT_HISTORY + Toolkit.getRiderId(), Context.MODE_PRIVATE);
        String historyInfo = sp.getString(SP_CHAT_HISTORY, "");
        // Stored local history takes priority and is consumed: the key is removed right after the
        // synchronous parse, so the next load uses the remote history unless a new save happens
        // first.
        if(!TextUtils.isEmpty(historyInfo)) {
            getLocalHistoryInfo(historyInfo, callback);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(SP_CHAT_HISTORY);
            editor.apply();
        } else {
            getRemoteHistoryInfo(callback);
        }
    }

    private void getLocalHistoryInfo(String history, IResultCallback callback) {
        try {
            // A parse failure passes null, so the current list is reported without any history.
            callbackHistoryInfo(callback, JSONObject.parseArray(history, AIChat.class));
        } catch (Exception e) {
            callbackHistoryInfo(callback, null);
        }
    }

    private void getRemoteHistoryInfo(IResultCallback callback) {
        Map<String,String> params = new HashMap<>();
        // Only the first page of up to 50 records is requested.
        params.put("pageSize", "50");
        params.put("pageIndex", "1");
        MtopRequestUtil.request("mtop.milavan.extend.copilot.historyquery", "1.0",
                params, ChatHistoryResponse.class, new ICNNetWorkResultListener<ChatHistoryResponse>() {
                    @Override
                    public void onSuccess(ChatHistoryResponse resultDO) {
                        List<AIChat> localHistoryList = parseRemoteHistory(resultDO);
                        callbackHistoryInfo(callback, localHistoryList);

                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage, String nextAction) {
                        callbackHistoryInfo(callback, null);
                    }
                });
    }

    /**
     * 解析远程历史数据，转换为本地数据
     */
    private List<AIChat> parseRemoteHistory(ChatHistoryResponse resultDO) {
        List<AIChat> list = new ArrayList<>();
        if(resultDO != null && resultDO.getData() != null && resultDO.getData().getData() != null) {
            // Each record becomes two cards: the question, then the answer.
            List<ChatHistoryResponse.ChatHistoryData.ExCopilotRecordDTOSDTO> recodeList = resultDO.getData().getData().getExCopilotRecordDTOS();
            if (recodeList == null) {
                return list;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and later, records are sorted by numeric id in ascending order; on
                // older versions the server order is kept.
                recodeList.sort((o1,o2)-> Long.compare(Long.parseLong(o1.getId()), Long.parseLong(o2.getId())));
            }
            for (ChatHistoryResponse.ChatHistoryData.ExCopilotRecordDTOSDTO item : recodeList) {
                AIChat aiChat = new AIChat(item.getSentenceText(), 1);
                aiChat.setContentType(10);
                list.add(aiChat);
                ChatContent obj = new ChatContent(item.getAnswer());
                // Converts the record's order cards into ChatContent.OrderCardDetail by
                // serializing them to JSON and parsing them back.
                obj.setOrderCardDTOList(JSONObject.parseArray(JSONObject.toJSONString(item.getOrderCardDTOList()), ChatContent.OrderCardDetail.class));
                aiChat = new AIChat(obj, 0);
                // Uses 12 when the record has order cards and 11 otherwise, matching the types
                // askAI assigns.
                aiChat.setContentType( (item.getOrderCardDTOList() != null && !item.getOrderCardDTOList().isEmpty() ) ? 12 : 11);
                list.add(aiChat);
            }
        }
        return list;
    }

    /**
     * Places history ahead of the cards already in the list. Example: current [guide] with history
     * [q, a, guide] becomes [q, a, guide], because the history guide card (type 13) is dropped.
     */
    private void callbackHistoryInfo(IResultCallback callback, List<AIChat> localHistoryList) {
        if(callback != null) {
            if(localHistoryList != null && !localHistoryList.isEmpty()) {
                List<ICard> tempList = new ArrayList<>(aiChatCards);
                aiChatCards.clear();
                for(AIChat item : localHistoryList) {
                    //过滤掉自带的引导数据
                    if(item.getContentType() != 13) {
                        aiChatCards.add(item);
                    }
                }
                aiChatCards.addAll(tempList);
            }
            callback.onSuccess(aiChatCards, false);
            // Set only when a callback exists, and it is set even when no history was found.
            hasGetHistory = true;
        }
    }

    /**
     * 保存本地搜索的数据入服务器
     */
    private void saveRecordRemote(String question, String answer) {
        // Records a locally answered question as a TEXT result so it also appears in the remote
        // history.
        Map<String,String> params = new HashMap<>();
        params.put("sentenceText", question);
        params.put("answerText", answer);
        params.put("resultType", "TEXT");
        params.put("intention", "quickAccess");
        params.put("canRecognize", "1");

        // A null listener means the result of this request is not handled.
        MtopRequestUtil.request("mtop.milavan.extend.copilot.saverecord", "1.0",
                params, ResponseDo.class,null);
    }

    /**
     * 内存中的聊天纪录保存到本地
     */
    public void saveChatHistoryLocal() {
        try {
            //大于一条新加数据方需保存，因会话初始化时首条就是引导API
            if ((aiChatCards.size()) <= 1) {
                return;
            }
            String riderId = Toolkit.getRiderId();
            SharedPreferences sp = Toolkit.getApplication().getSharedPreferences(SP_CHAT_HISTORY + riderId, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String historyString = sp.getString(SP_CHAT_HISTORY, "");
            List<ICard> historyList  = new ArrayList<>();
            if(!TextUtils.isEmpty(historyString)) {
                // New cards are appended to any earlier saved history, so several sessions build
                // up until getHistoryInfo reads and removes the key.
                historyList.addAll(JSONObject.parseArray(historyString, AIChat.class));
            }
            historyList.addAll(aiChatCards);
            String history = JSONObject.toJSONString(historyList);
            editor.putString(SP_CHAT_HISTORY, history);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存聊天纪录到本地，并清理
     */
    public void saveAndClear() {
        // Must run before the clear below, because it reads the current cards.
        saveChatHistoryLocal();
        //清理本次会话卡片列表
        aiChatCards.clear();
        // Reset so that the next getHistoryInfo loads again and picks up the history just saved.
        hasGetHistory = false;
    }
}
