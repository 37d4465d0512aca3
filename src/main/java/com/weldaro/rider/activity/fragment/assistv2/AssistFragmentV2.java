/*
 * Runs an assistant chat screen on top of a list fragment: typed text, voice results, scan results
 * and chat-span clicks all become a whitespace-stripped keyWord, and a refresh then triggers
 * initDatas. initDatas loads history after a pull-to-refresh, guide content when keyWord is empty,
 * and otherwise sends keyWord to the conversation and clears it. Chat cards and span links call
 * back through one lazily built IChatMessageListener, which opens order details, phone calls,
 * router pages, or a full-screen order overlay. A key-task panel is added only for gray-hit users.
 * Its listener is registered while the events are set up, and unregistered with polling stopped in
 * onDestroyView.
 */
package com.weldaro.rider.activity.fragment.assistv2;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.base.IAction;
import com.milavan.component.base.IChatMessageListener;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.bean.ChatContent;
import com.milavan.component.bean.ScrollItemBean;
import com.milavan.component.itemview.data.AIChat;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.viewholder.AIChatVHolder;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.speech.SpeechHelper;
import com.milavan.component.strategy.RemoteStrategy;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.EmptyView;
import com.milavan.component.ui.RecordButton;
import com.milavan.component.ui.ScrollableButtonPanel;
import com.milavan.component.util.FeedbackUtil;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.CNTag;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.ecology.api.tool.HxToolSdk;
import com.milavan.wireless.hybridx.ecology.api.tool.bean.ScanParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SoundToPrintActivity;
import com.weldaro.rider.activity.fragment.assistv2.bean.IAssistTaskListener;
import com.weldaro.rider.activity.fragment.assistv2.response.TaskListResponse;
import com.weldaro.rider.activity.fragment.assistv2.utils.AIChatConversation;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistTaskManager;
import com.weldaro.rider.activity.fragment.delivering.panel.ScanOrder;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.activity.fragment.delivering.util.PhoneCallUtil;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.OnlineServiceManager;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.utils.AbnormalUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AI 小哥助手
 */
public class AssistFragmentV2 extends CNListFragment {

    /**
     * Preference key under which the input mode is stored as a JSON object with an "isVoice"
     * boolean, written by the voice toggle and read back by initVoiceMode.
     */
    public static final String KEY_VOICE_MODE = "voice_mode";

    /**
     * Pending question with all whitespace removed. initDatas sends it when it is not empty, and
     * reset then clears it, so the next plain refresh falls back to guide content.
     */
    private String keyWord;

    private View inputSure;
    private EditText input;
    private RecordButton btnSpeech;
    private ImageView btnVoice;

    /**
     * True while the record button replaces the text field. It defaults to text mode until
     * initVoiceMode restores a stored choice.
     */
    boolean isVoice = false;
    private View toolbarLayout;

    private IChatMessageListener chatMessageListener;

    /**
     * Stays null when onCreateMyView runs without a context. initDatas, onCollapsed and
     * handleFeedback all check for that.
     */
    private AIChatConversation mConversation;

    private ScrollableButtonPanel scrollableButtonPanel;

    private FrameLayout fullScreenContainer;
    /**
     * Created only when the task manager reports a gray hit. The scroll listener checks it for
     * null before collapsing it.
     */
    private AssistTaskFragment keyTaskListFragment;
    /**
     * Holds the exact instance registered in initKeyTaskEvent, so onDestroyView can unregister
     * that same object.
     */
    private IAssistTaskListener keyTaskListener;

    /**
     * Set by a pull-to-refresh and cleared by the next initDatas, so only that one load fetches
     * history instead of asking a question.
     */
    private boolean isPullRefresh;

    @Override
    protected View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContext() != null) {
            mConversation = new AIChatConversation(getContext());
            mConversation.setChatMessageListener(getChatMessageListener());
        }
        return inflater.inflate(R.layout.fragment_ai_chat, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        initEvents(view);
        initVoiceMode();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initial load. keyWord is still empty at this point, so initDatas requests guide content
        // unless a pull-to-refresh flag is pending.
        doRefresh(false);
        simpleHit("ai_chat_page_created");
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The flag is set before delegating, so the load that the base refresh starts sees it in
        // initDatas and fetches history.
        isPullRefresh = true;
        super.onRefresh(refreshLayout);
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }

        mRecyclerView.setBackgroundColor(Color.parseColor("#EBECEE"));

        ImageView exitButton = view.findViewById(R.id.toolbar_exit_button);
        exitButton.setOnClickListener(v -> {
            getActivity().finish();
        });

        toolbarLayout = view.findViewById(R.id.toolbar_layout);
        btnSpeech = view.findViewById(R.id.btnSpeech);
        input = view.findViewById(R.id.input);
        btnVoice = view.findViewById(R.id.btn_voice);
        inputSure = view.findViewById(R.id.input_sure);
        fullScreenContainer = view.findViewById(R.id.fullscreen_fragment_container);
        scrollableButtonPanel = view.findViewById(R.id.scrollable_Panel);


        // The task panel is optional. Code that uses keyTaskListFragment must tolerate null when
        // the gray check fails.
        if(AssistTaskManager.getInstance().isHitGray()){
            keyTaskListFragment = new AssistTaskFragment();
            addFragment(keyTaskListFragment, false,R.id.task_fragment_container);
        }

        setToolBar();

        // Passing false leaves out the sale-guide button, so the panel starts with the fixed items
        // from the print shortcut onward.
        setScrollableBtn(false);

        // 拦截触摸事件，避免穿透
        view.setOnTouchListener((v, event) -> true);

    }

    public void setToolBar() {
        // The toolbar stays hidden unless the arguments carry isShowToolbar=true. Missing
        // arguments or a missing key both count as false.
        boolean isShowToolbar = false;
        if (getArguments() != null) {
            isShowToolbar = getArguments().getBoolean("isShowToolbar");
        }

        if (toolbarLayout != null){
            toolbarLayout.setVisibility(isShowToolbar ? View.VISIBLE : View.GONE);
        }

    }

    private void initEvents(View view) {
        if (view == null) {
            return;
        }

        // Registering the task listener first keeps keyTaskListener set before any other event can
        // fire.
        initKeyTaskEvent();

        inputSure.setOnClickListener((v) -> {
            onInputSure();
        });

        // Flips the mode and stores it at once, so the next screen opening starts in the same mode
        // through initVoiceMode.
        btnVoice.setOnClickListener(v -> {
            setInputMode(!isVoice);
            JSONObject voiceInfo = new JSONObject();
            voiceInfo.put("isVoice", isVoice);
            CNPrefer.getInstance().setUIPrefer(KEY_VOICE_MODE, voiceInfo);
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "  where is  my parcel " becomes "whereismyparcel". Whitespace-only
                // input leaves keyWord empty, even though the confirm button below is shown
                // because the raw text is not empty.
                keyWord = ("" + s).replaceAll("\\s+", "");
                if (inputSure != null) {
                    inputSure.setVisibility(!TextUtils.isEmpty(s) && !isVoice ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Both the IME Done action and a hardware Enter key submit. Returning true consumes
            // the event, so the field does not also handle Enter itself.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                onInputSure();
                return true;
            }
            return false;
        });

        btnSpeech.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String text) {
                // An empty recognition result only shows a toast. Any other text is asked as a
                // question through toAsk.
                if (TextUtils.isEmpty(text)) {
                    Toolkit.toast("抱歉，没有听到您说话哟");
                } else {
                    toAsk(text);
                    simpleHit("ai_chat_voice_input");
                }
            }

            @Override
            public void onTimeout() {
                Toolkit.toast("抱歉，没有识别到您说的话");
            }

            @Override
            public void onNoPermission() {
                // Asks for the recording permission through the "assistant" scene. Only a granted
                // result re-initializes the speech SDK, so a later long press can record.
                PermissionChecker.actionCheck(DwdRiderApplication.getInstance(), "assistant", new IPermissionCheck() {
                    @Override
                    public void onCheckResult(boolean result, PermissionTrigger trigger) {
                        if (result) {
                            // 获得RECORD_AUDIO后重新初始化一次录音SDK
                            SpeechHelper.getInstance().initAsync(getContext());
                            Toolkit.toast("您可以长按话筒问小助手问题了哟");
                        }
                    }
                });
            }
        });

        view.findViewById(R.id.input_container).setOnClickListener(v -> {
            //避免穿透，啥也不做
        });

        // 扫一扫
        view.findViewById(R.id.chat_scan).setOnClickListener(v -> goScan());
    }

    private void initKeyTaskEvent() {
        // Task items either open the in-page order overlay, when directUrl is "queryTaskOrder", or
        // hand directUrl to the router. A click tracking event is sent first, carrying the task
        // code and origin.
        AssistTaskManager.getInstance().registerListener(keyTaskListener = new IAssistTaskListener() {
            @Override
            public void onScrollItemClick(TaskListResponse.TaskListData.AggrListDTO.ItemListDTO data) {
                if (data == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("taskType", data.getKeyTaskCode());
                map.put("taskOrigin", AssistTaskManager.getInstance().getTaskOrigin());
                map.put("isClick", "1");
                HunterTrack.getInstance().hit("cnxg_cnnctask_click", null, map);

                if("queryTaskOrder".equals(data.getDirectUrl())){
                    showOrderFragment(data.getTaskDesc(), data.getKeyTaskCode(), true);
                }else {
                    HxRouterSdk.getInstance().openPage(data.getDirectUrl(), null);
                }
            }
        });
    }

    public void showOrderFragment(String title, String keyTaskCode, boolean needAnimate) {
        // Overload for callers without search parameters. It passes empty strings for
        // searchBizType and searchCondition.
        showOrderFragment(title, keyTaskCode, needAnimate, "", "");
    }

    public void showOrderFragment(String title, String keyTaskCode, boolean needAnimate,
                                  String searchBizType, String searchCondition) {
        // Without the container from initViews there is nowhere to show the overlay, so the call
        // does nothing.
        if(fullScreenContainer==null){
            return;
        }
        fullScreenContainer.setVisibility(View.VISIBLE);
        AssistOrderFragment assistOrderFragment = new AssistOrderFragment();
        Bundle bundle = new Bundle();
        // Example: title "Pending" becomes "小哥助手-Pending" in the overlay's arguments.
        bundle.putString("title", "小哥助手-" + title);
        bundle.putString("keyTaskCode", keyTaskCode);
        bundle.putString("searchBizType", searchBizType);
        bundle.putString("searchCondition", searchCondition);
        assistOrderFragment.setArguments(bundle);
        // The exit callback both removes whatever fragment fills the overlay container and hides
        // the container again, returning the chat to view.
        assistOrderFragment.setListener(new IAssistTaskListener() {
            @Override
            public void onKeyOrderListExit() {
                removeFragment(R.id.fullscreen_fragment_container);
                fullScreenContainer.setVisibility(View.GONE);
            }
        });
        // With needAnimate set, addFragment gives the overlay slide-from-bottom enter and exit
        // transitions.
        addFragment(assistOrderFragment, needAnimate,R.id.fullscreen_fragment_container);
    }


    private void setScrollableBtn(boolean fireMode) {

        List<ScrollItemBean> list = new ArrayList<>();
        // Only a true fireMode adds the sale-guide item. That item puts "#大促" into the field,
        // moves the cursor to its end and requests the soft keyboard.
        if (fireMode) {
            ScrollItemBean fireItem = new ScrollItemBean("大促作战手册", R.drawable.guide_icon_fire, () -> {
                //插入-大促，主动拉起键盘
                input.setText("#大促");
                input.setFocusable(true);
                input.requestFocus();
                input.setSelection(input.getText().length());
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
            list.add(fireItem);
        }

        ScrollItemBean printItem = new ScrollItemBean("一键听打", R.drawable.guide_icon_fire, () -> {
            Intent intent = new Intent(getActivity(), SoundToPrintActivity.class);
            intent.putExtra("origin", "2"); // 跳转入口来源
            // 判断蓝牙打印机连接状态
            BluetoothDevice connectedDevice = PrinterManager.getInstance().getConnectedDevice();
            // A missing device or an empty address counts as not connected, and the dialog is
            // shown instead of opening the print screen directly. The tracking event below fires
            // on both paths.
            if (connectedDevice == null || TextUtils.isEmpty(connectedDevice.getAddress())) {
                showBluetoothConnectionDialog(intent);
            } else {
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
            }
            HunterTrack.getInstance().hit("cnxg_open_intelligent_print", null, null);
        });
        list.add(printItem);

        ScrollItemBean dispersedCustomersItem = new ScrollItemBean("我的散单客户", () -> {
            HxRouterSdk.getInstance().openPage("https://page.example/guopei-fe-market/app-custom-management/index.html?currentTab=HIGH_ACTIVITY&isWindvane=true",null);
        });
        list.add(dispersedCustomersItem);

        ScrollItemBean phoneItem = new ScrollItemBean("客服电话", R.drawable.ai_chat_phone, () -> callServicePhone());
        list.add(phoneItem);

        ScrollItemBean msgItem = new ScrollItemBean("问题求助", R.drawable.ai_chat_msg_board, () -> goQuestionHelper());
        list.add(msgItem);

        ScrollItemBean ideaItem = new ScrollItemBean("产品建议", R.drawable.ai_chat_suggest, () -> goIdeaSuggest());
        list.add(ideaItem);

        ScrollItemBean abnormalItem = new ScrollItemBean("异常上报", () -> {
            CommonRouter.getInstance().launch("abnormal-reporting-list");
            simpleHit("ai_chat_abnormal_reporting");
        });
        list.add(abnormalItem);

        ScrollItemBean takingHistoryItem = new ScrollItemBean("收件历史", () -> {
            OrderUtil.openURL("taking_history");
            simpleHit("ai_chat_taking_history");
        });
        list.add(takingHistoryItem);

        ScrollItemBean deliveringHistoryItem = new ScrollItemBean("派件历史", () -> {
            JumpUtil.toHistory(getActivity());
            simpleHit("ai_chat_delivering_history");
        });
        list.add(deliveringHistoryItem);

        // Buttons appear in the order they were added to the list.
        scrollableButtonPanel.setButtons(list);
    }

    private void showBluetoothConnectionDialog(Intent intent) {
        // Either choice dismisses the dialog. "去连接" opens printer selection without starting the
        // print screen, while "暂不选择" still starts the print screen with the prepared intent.
        new AlertDialog.Builder(getContext())
                .setTitle("打印连接")
                .setMessage("打印机未连接，请先连接打印机")
                .setPositiveButton("去连接", (dialog, which) -> {
                    CommonRouter.getInstance().launch("ns_taking_select_printer");
                    dialog.dismiss();
                })
                .setNegativeButton("暂不选择", (dialog, which) -> {
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    dialog.dismiss();
                })
                .show();
    }

    private void showToast(String msg) {
        // Does nothing when the fragment is detached or the message is empty. Otherwise it shows a
        // short toast centred on screen.
        if (getContext() != null && !TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void initVoiceMode() {
        JSONObject voiceInfo = CNPrefer.getInstance().getUIPrefer(KEY_VOICE_MODE);
        // With no stored preference, setInputMode is not called and the layout's own visibility
        // stays in place.
        if (voiceInfo != null && voiceInfo.containsKey("isVoice")) {
            isVoice = voiceInfo.getBooleanValue("isVoice");
            setInputMode(isVoice);
        }
    }

    private void setInputMode(boolean isVoice) {
        this.isVoice = isVoice;
        btnVoice.setImageResource(isVoice ? R.drawable.icon_keyboard : R.drawable.icon_voice);
        if (isVoice) {
            input.setVisibility(View.GONE);
            btnSpeech.setVisibility(View.VISIBLE);
            inputSure.setVisibility(View.GONE);
        } else {
            btnSpeech.setVisibility(View.GONE);
            input.setVisibility(View.VISIBLE);
            // In text mode, the confirm button shows only when the field already holds text. This
            // matches the rule in onTextChanged.
            inputSure.setVisibility(TextUtils.isEmpty(input.getText()) || isVoice ? View.GONE : View.VISIBLE);
        }
        // The keyboard is hidden on every mode change, including a switch to text mode.
        Toolkit.hideKeyboard(getActivity());
    }

    @Override
    protected void customRecycleView(RecyclerView recycleview) {
        super.customRecycleView(recycleview);
        recycleview.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getAction();
                // Only ACTION_DOWN hides the keyboard. Returning false lets the list keep
                // scrolling and handling clicks as usual.
                if (action == MotionEvent.ACTION_DOWN) {
                    Toolkit.hideKeyboard(getActivity());
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recycleview.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                //NOOP
            });
        }

        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll of the chat folds an expanded task panel back to level 0.
                // Horizontal-only movement (dy == 0) leaves it as it is.
                if (dy != 0 && keyTaskListFragment != null) {
                    if (keyTaskListFragment.getExpandLevel() != 0){
                        keyTaskListFragment.setExpand(0);
                    }
                }
            }
        });
    }

    @Override
    protected void customViewHoldeMap(Map<Integer, IVHFactory> map) {
        // Chat replies registered under view type 6 get holders that share the same listener as
        // the conversation.
        IVHFactory replyItem = () -> new AIChatVHolder(getChatMessageListener());
        map.put(6, replyItem);
    }

    private IChatMessageListener getChatMessageListener() {
        // Created once and cached, so the conversation and every AIChatVHolder share one instance.
        if (chatMessageListener == null) {
            chatMessageListener = new IChatMessageListener() {
                @Override
                public void onSpanClick(String txt, String query, ChatContent.ExtInfoDTO extInfoDTO) {
                    if (TextUtils.isEmpty(txt)) {
                        return;
                    }
                    // Span clicks are dispatched on txt: order search, a fresh question from
                    // query, online service, a rewritten question, or otherwise txt itself treated
                    // as a page to open.
                    if ("intelligent_search_order".equals(txt)) {
                        if (extInfoDTO != null) {
                            //transparent query params
                            showOrderFragment("智能找单", txt, true, extInfoDTO.getSearchBizType(), extInfoDTO.getSearchCondition());
                        } else {
                            showOrderFragment("智能找单", txt, true);
                        }
                    } else if ("span_default".equals(txt)) {
                        // 执行“小哥问答”新的请求
                        toAsk(query);
                    } else if ("push_online_service".equals(txt)) {
                        new OnlineServiceManager(getActivity()).gotoOnlineService();
                    } else if ("click_to_question".equals(txt)) {
                        handleQuestionClick(query);
                    } else {
                        // 处理 openPage
                        handleOpenPage(txt);
                    }
                }

                @Override
                public void onOperateBtnClick(ChatContent.OrderCardDetail orderDetail, String btnCode) {
                    handleOperateBtnClick(orderDetail, btnCode);
                }

                @Override
                public String getOperateBtnTitle(String btnCode) {
                    return getButtonTitle(btnCode);
                }

                @Override
                public void onGetGuideInfo(boolean isSuccess) {
                }
            };
        }
        return chatMessageListener;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter<ICard> adapter, View view, ICard data, int position) {
        // Only AIChat items react, and the clicked child view decides the action. Feedback type 1
        // is a like and 2 is a dislike; clicks on any other view are ignored.
        if (data instanceof AIChat) {
            AIChat aiChat = (AIChat) data;
            //feedback
            if (view.getId() == R.id.vote_wonderful) {
                handleFeedback(aiChat, 1);
            } else if (view.getId() == R.id.vote_terrible) {
                handleFeedback(aiChat, 2);
            } else if (view.getId() == R.id.chat_order_container) {
                openOrderDetail(aiChat);
            } else if (view.getId() == R.id.chat_order_phone_view) {
                doPhone(aiChat);
            }
        }
    }

    @Override
    public void checkLastItem() {

    }

    private void openOrderDetail(AIChat chat) {
        // Always uses the first order card in the chat, with no automatic operation.
        openOrderDetail(getOrderDetail(chat), null);
    }

    private void openOrderDetail(ChatContent.OrderCardDetail orderDetail, @Nullable String autoOperCode) {
        if (orderDetail == null) {
            return;
        }
        String orderId;
        String bizType = orderDetail.getBizType();
        // Collect orders are keyed by orderId, other types by cardId. Example: a COLLECT card with
        // orderId "123" and autoOperCode "fillWeight" opens
        // "dynamic_page?pageType=orderDetail&task_order_id=123&serverTime=<now in
        // ms>&autoOperCode=fillWeight".
        if ("COLLECT".equals(bizType)) {
            orderId = orderDetail.getOrderId();
        } else {
            orderId = orderDetail.getCardId();
        }
        if ("COLLECT".equals(bizType)) {
            // pageType=orderDetail
            String collectOrderUrl = "dynamic_page?pageType=orderDetail&task_order_id=" + orderId + "&serverTime=" + System.currentTimeMillis();
            if (!TextUtils.isEmpty(autoOperCode)) {
                collectOrderUrl += "&autoOperCode=" + autoOperCode;
            }
            OrderUtil.openURL(collectOrderUrl);
        } else if ("DELIVERY".equals(bizType)) {
            // Delivery details open only when the offline store returns a CangPeiOrderItem for
            // that id. Other biz types, or an id that is not found, do nothing.
            IOrder order = OfflineManager.getInstance().getOrderById(2, orderId);
            if (order instanceof CangPeiOrderItem) {
                JumpUtil.gotoDetail(getContext(), (CangPeiOrderItem) order);
            }
        }
    }

    private void doPhone(AIChat chat) {
        ChatContent.OrderCardDetail orderDetail = getOrderDetail(chat);
        if (orderDetail == null) {
            return;
        }
        String bizType = orderDetail.getBizType();
        // Mirrors openOrderDetail. A collect card looks up a Taking by orderId with type 1, and a
        // delivery card looks up a CangPeiOrderItem by cardId with type 2. A missing or different
        // order type does nothing.
        if ("COLLECT".equals(bizType)) {
            IOrder order = OfflineManager.getInstance().getOrderById(1, orderDetail.getOrderId());
            if (order instanceof Taking) {
                Taking taking = (Taking) order;
                OrderUtil.doPhone(getContext(), taking.getTaskOrderId(), taking.getFulfilTaskId(), taking.getSender());
            }
        } else if ("DELIVERY".equals(bizType)) {
            IOrder order = OfflineManager.getInstance().getOrderById(2, orderDetail.getCardId());
            if (order instanceof CangPeiOrderItem) {
                PhoneCallUtil.doPhone((BaseActivity) getActivity(), (CangPeiOrderItem) order);
            }
        }
    }

    public void onCollapsed() {
        if(mConversation!=null){
            // The conversation is saved and cleared before the reload, so the refresh starts from
            // an emptied chat.
            mConversation.saveAndClear();
        }
        doRefresh(false);
    }

    // 获取OrderCardDetail
    private ChatContent.OrderCardDetail getOrderDetail(AIChat chat) {
        // Returns null for a missing chat, missing content or an empty card list. Otherwise it
        // returns only the first card.
        if (chat == null || chat.getContent() == null
                || CollectionUtils.isEmpty(chat.getContent().getOrderCardDTOList())) {
            return null;
        }
        return chat.getContent().getOrderCardDTOList().get(0);
    }

    @Override
    protected void customEmptyView(EmptyView emptyView) {
        super.customEmptyView(emptyView);
        // The empty-state button opens a feedback sheet under the "assist-no-result" scene, with
        // four preset tags numbered 1 to 4.
        emptyView.setBtn(true, "提交建议", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<CNTag> tags = new ArrayList<>();
                tags.add(new CNTag(1, "语音识别不准，总识别错误"));
                tags.add(new CNTag(2, "查询结果,不符合预期"));
                tags.add(new CNTag(3, "列表的排序，希望增加维度"));
                tags.add(new CNTag(4, "希望增加除列表外的其他查询"));
                FeedbackUtil.show(getActivity(), "assist-no-result", tags);
            }
        });
    }

    @Override
    protected void onRefreshCompleted() {
        super.onRefreshCompleted();
        // Every completed refresh jumps to the newest card at the bottom.
        scrollToLastCard();
    }

    public void scrollToLastCard() {
        // 滚动到底部
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Example: with 5 items it scrolls to position 4 with offset 0, putting that item's top at
        // the top of the list. An empty adapter is skipped.
        if (layoutManager != null && mAdapter != null && mAdapter.getItemCount() > 0) {
            layoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, 0);
        }
    }

    @Override
    protected void initDatas(final IResultCallback callback) {
        // The hint is reset on every load, before the conversation null check.
        input.setHint("输入你的问题");

        if (mConversation == null) {
            return;
        }

        // Pull-to-refresh wins over a pending keyWord. Any typed question stays in keyWord until a
        // later load without the flag.
        if (isPullRefresh) {
            mConversation.getHistoryInfo(callback);
            isPullRefresh = false;
        } else if (TextUtils.isEmpty(keyWord)) {
            mConversation.getGuideInfoV2(callback);
        } else {
            // The user's text is added to the chat as a message with type 11 before the AI
            // request. reset then clears keyWord, so the same question is not sent again on the
            // next refresh.
            mConversation.sendAIChatMessage(keyWord, 11, callback);
            mConversation.askAI(keyWord, callback);
            reset();
        }
    }

    @Override
    protected String getEmptyStr() {
        return "";
    }

    @Override
    public String getName() {
        return "AiChatFragment";
    }


    @Override
    public void featchOne(IOrder order) {

    }

    @Override
    protected boolean isMyOrder(IOrder order) {
        return false;
    }

    @Override
    protected ILoadStrategy customLoadStragy() {
        return new RemoteStrategy();
    }

    private void addFragment(Fragment fragment, boolean isSlide,int targetId) {
        // Does nothing without an activity or when the fragment is already added. Any exception is
        // rethrown unchecked, so a failed transaction crashes instead of being ignored.
        try {
            if(getActivity()==null || fragment==null){
                return;
            }

            if (fragment.isAdded()) {
                return;
            }
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            if (isSlide) { // 需要动画
                fragment.setEnterTransition(new Slide(Gravity.BOTTOM));
                fragment.setExitTransition(new Slide(Gravity.BOTTOM));
            }

            // replace swaps out whatever already fills the container. commitAllowingStateLoss lets
            // the change commit even after the activity has saved its state.
            transaction.replace(targetId, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void removeFragment(int targetId) {
        try {
            if (getActivity() == null) return;
            // Removes only a fragment that is currently added in the given container. An empty
            // container is a no-op.
            Fragment fragmentToRemove = getActivity().getSupportFragmentManager().findFragmentById(targetId);
            if (fragmentToRemove != null && fragmentToRemove.isAdded()) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.remove(fragmentToRemove).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the task manager's polling and drops this screen's task listener when the view
        // goes away, so task events no longer reach this fragment.
        AssistTaskManager.getInstance().stopPolling();
        AssistTaskManager.getInstance().unregisterListener(keyTaskListener);
    }

    /**
     * 处理反馈
     *
     * @param aiChat AIChat
     * @param type   1，点赞；2，点踩
     */
    private void handleFeedback(AIChat aiChat, int type) {
        if (mConversation != null) {
            // Only a successful call thanks the user and closes voting on that chat. A failure is
            // ignored without any message.
            mConversation.toFeedback(aiChat, type, new IAction<String>() {
                @Override
                public void onSuccess(String msg) {
                    Toast.makeText(getContext(), "感谢您的反馈", Toast.LENGTH_SHORT).show();
                    aiChat.setCloseVote(true);
                }

                @Override
                public void onFail(String errCode, String errMsg) {
                }
            });
        }
    }

    private void toAsk(String problem) {
        // An empty problem leaves the previous keyWord in place, but the refresh below still runs.
        if (!TextUtils.isEmpty(problem)) {
            keyWord = problem.replaceAll("\\s+", "");
        }
        doRefresh(false);
    }

    private void reset() {
        this.keyWord = "";
    }

    private void onInputSure() {
        // The refresh starts before the field is cleared, because setText("") fires onTextChanged
        // and empties keyWord. Empty input skips both, but the tracking event is still sent.
        if (!TextUtils.isEmpty(keyWord)) {
            doRefresh(false);
            input.setText("");
        }
        simpleHit("ai_chat_text_input");
    }


    private void handleQuestionClick(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Rewrites the last question with a new tag. Example: last query "【A】：where" with type "B"
        // becomes "【B】：where", and "where" becomes "【B】：where". A query that starts with 【 but has
        // no "：" keeps its whole text after the new prefix.
        String lastQuery = mConversation.getLastChatQueryText();
        if (!TextUtils.isEmpty(lastQuery)) {
            String topPrefix = "【";
            String bottomPrefix = "】：";
            String realLast = lastQuery;

            if (lastQuery.startsWith(topPrefix)) {
                int left = lastQuery.indexOf("：");
                if (-1 != left) {
                    realLast = lastQuery.substring(left + 1);
                }
            }

            lastQuery = String.format("%s%s%s%s", topPrefix, type, bottomPrefix, realLast);
        }
        toAsk(lastQuery);
    }

    private void handleOperateBtnClick(ChatContent.OrderCardDetail orderDetail, String btnCode) {
        if (orderDetail == null) {
            return;
        }
        // Codes that pick a preset operation open the detail page with that operation, and
        // takePackage and checkBill map to "fillWeight". mailTrack opens tracking by waybill
        // number, and unknown codes do nothing.
        switch (btnCode) {
            case "skipDetail":
                openOrderDetail(orderDetail, null);
                break;
            case "takePackage":
            case "checkBill":
                openOrderDetail(orderDetail, "fillWeight");
                break;
            case "actionGather":
            case "uploadMailNo-blueToothPrint":
            case "blueToothPrint_only":
            case "goPay":
            case "signIn":
                openOrderDetail(orderDetail, btnCode);
                break;
            case "mailTrack":
                JSONObject mailTrack = new JSONObject();
                mailTrack.put("waybillNo", orderDetail.getWaybillNo());
                HxRouterSdk.getInstance().openPage("cnCangpei/ExpressTrack.js", mailTrack);
                break;
        }
    }

    private String getButtonTitle(String btnCode) {
        String title = "";
        // Button labels follow the same codes as handleOperateBtnClick. An unknown code gets an
        // empty title.
        switch (btnCode) {
            case "skipDetail":
                title = "查看详情";
                break;
            case "actionGather":
                title = "标记异常";
                break;
            case "takePackage":
            case "checkBill":
                title = "编辑信息";
                break;
            case "uploadMailNo-blueToothPrint":
                title = "取号打印";
                break;
            case "blueToothPrint_only":
                title = "打印面单";
                break;
            case "goPay":
                title = "去收款";
                break;
            case "mailTrack":
                title = "物流轨迹";
                break;
            case "signIn":
                title = "签收";
                break;
        }
        return title;
    }

    private void handleOpenPage(String src) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        // "sopCheck" opens the scan-order screen directly instead of going through the router. Any
        // other non-empty value is opened as a router page.
        if ("sopCheck".equals(src)) {
            ScanOrder.jump(getActivity());
            return;
        }
        HxRouterSdk.getInstance().openPage(src, null);
    }


    public void callServicePhone() {
        //拨打电话权限申请
        PermissionChecker.actionCheck(getContext(), "doCall", (result, m) -> {
            PhoneCallUtils.requestCall(getContext(), "057100000000");
        });
        simpleHit("ai_chat_call_service_phone");
    }


    public void goQuestionHelper() {
        //帮助求助
        AbnormalUtils.showConfirmationDialog(getContext(), "温馨提示", "该入口将于2月28号下线，如提报重量不准，请至运单详情页上报", "我知道了", (dialog, which) -> {
            dialog.dismiss();
        }, "继续使用", (dialog, which) -> {
            String helperUrl = "https://page.example/courier-products/rider-sound/web/index.html?isWindvane=true#/home";
            HxRouterSdk.getInstance().openPage(helperUrl, null);
            simpleHit("ai_chat_question_helper");
            dialog.dismiss();
        });
    }

    public void goIdeaSuggest() {
        //产品建议
        String feedbackUrl = "https://page.example/wireless-guopei-app/rider-feedback/web/index.html/#/?isWindvane=true";
        // Opens the feedback page through the router and records the click.
        HxRouterSdk.getInstance().openPage(feedbackUrl, null);
        simpleHit("ai_chat_idea_suggest");
    }


    public void goScan() {
        ScanParams params = new ScanParams();
        params.type = 1;
        // Scan type 1 is passed to the tool SDK. A successful result is asked as a question
        // through toAsk, and an error shows a centred toast with the returned message.
        HxToolSdk.getInstance().scan(getActivity(), params, new CallBack<String>() {
            @Override
            public void onSuccess(@Nullable String result) {
                toAsk(result);
                simpleHit("ai_chat_scan");
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                showToast("扫描失败：" + msg);
            }
        });
    }


    private void simpleHit(String msg) {
        // Every screen action goes under one tracking event, with msg naming the specific action.
        HunterTrack.getInstance().hit("ai_chat_operate_click", msg, null);
    }
}
