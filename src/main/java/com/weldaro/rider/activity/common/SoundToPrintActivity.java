/*
 * A voice-and-text print screen: it takes an order query from the keyboard, from speech or from
 * the launch intent, sends it to a remote endpoint, lists the returned orders and prints them over
 * Bluetooth. Speech comes from a bound RecognitionService, which answers through the reply
 * Messenger with message 2 (partial or final text) and message 3 (loading status). Every query
 * path meets in onInputSure, which shows the keyword and calls requestForOrder; processResponse
 * then fills toPrintOrderList and prints at once when exactly one order comes back. A print sets
 * status 1; when the adapter reports its print animation's end, onPrintSuccess sets status 2 and
 * puts a copy at the head of recordOrderList, shown as the record cover card.
 */
package com.weldaro.rider.activity.common;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.component.base.IAction;
import com.milavan.component.bean.ChatContent;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.base.utils.AppUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.response.AiChatInvokeResponse;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;
import com.weldaro.rider.adapter.SoundPrintAdapter;
import com.weldaro.rider.utils.SoundPrintUtil;
import com.k2fsa.sherpa.onnx.RecognitionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音打印
 */
public class SoundToPrintActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "SoundToPrintActivity";
    /**
     * Period tracking key: hitStart is called in every onResume and hitEnd once in onDestroy, with
     * the number of printed records.
     */
    private static final String HIT_ACTION = "cnxg_intelligent_print_period";
    private View inputSure;
    private EditText input; //用户输入
    private ViewGroup editTextEntry; //文本键盘入口
    private ViewGroup editTextLayout; //文本输入布局
    private ViewGroup answerTextLayout; //AI的输出
    private TextView answerTextView;
    private ViewGroup recordCoverLayout; //打印记录遮层图层
    private ViewGroup recordListLayout; //打印记录列表图层
    private RecyclerView toPrintRecyclerView;
    private SoundPrintAdapter recordAdapter;
    private SoundPrintAdapter toPrintAdapter;
    private TextView deviceNameTextView;
    private TextView deviceStatusTextView;
    private TextView keyWordTextView;
    /**
     * Latest query text, read by the confirm button and the Enter key. It is written by typing
     * (with whitespace stripped), by speech results (after SoundPrintUtil.convertToNumber) and by
     * the intent's sentenceText.
     */
    private String keyWord;
    /**
     * Newest first; it holds deep copies, so the status 3 set on a record does not reach the item
     * in the to-print list.
     */
    private List<ChatContent.OrderCardDetail> recordOrderList = new ArrayList<>(); //打印记录

    /**
     * Null until a response carries orders; each non-empty order list replaces it whole, and an
     * empty or missing list leaves the previous one in place.
     */
    private List<ChatContent.OrderCardDetail> toPrintOrderList; //正在打印

    private ProgressDialog progressDialog; //加载提示

    private Messenger recognitionServiceMessenger;
    /**
     * Holds the bindService result and is cleared once onDestroy unbinds.
     */
    private boolean isBound = false;
    /**
     * Sent as the "from" tracking value; FROM_INPUT also clears the edit box after the request.
     */
    private static final int FROM_INPUT = 1, FROM_VOICE = 2, FROM_SEARCH = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_to_print);
        AppUtils.immerseMode(this);
        // initViews must come first: the intent query below reaches onInputSure, which runs at
        // once on the UI thread and touches keyWordTextView and input.
        initViews();
        startTextQueryByIntent();
        // Runs after initViews has queued the loading dialog, so the dialog is already pending
        // when the permission result arrives.
        startServiceProcess();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the printer labels on every resume, so a return from the printer selection
        // page shows the new device. Labels are written only when a connected device has a
        // non-empty address.
        initBluetoothDevice();
        HunterTrack.getInstance().hitStart(HIT_ACTION, null);
    }

    private void startServiceProcess() {
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(new String[]{Manifest.permission.RECORD_AUDIO});
        permissionTrigger.setFailTip("获取权限失败，请去设置音频录制权限！");
        // On grant the service is both started and bound, so it keeps running until stopService in
        // onDestroy, not only while bound. On denial the dialog is hidden here, because no service
        // will send the message 3 that would dismiss it.
        PermissionChecker.doCheckAndRequest(this, permissionTrigger, (isGrant, need) -> {
            if (isGrant) {
                Intent intent = new Intent(this, RecognitionService.class);
                startService(intent);
                isBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            } else {
                hideProgressDialog();
            }
        });
    }

    private void initViews() {
        ImageView soundWaveImg = findViewById(R.id.s_p_voice_wave_img);
        input = findViewById(R.id.gotcode_edit_text);
        inputSure = findViewById(R.id.input_sure);
        editTextEntry = findViewById(R.id.edit_text_entry);
        editTextLayout = findViewById(R.id.edit_text_layout);
        keyWordTextView = findViewById(R.id.keyword_text_view);
        answerTextView = findViewById(R.id.answer_text_view);
        answerTextLayout = findViewById(R.id.answer_text_layout);
        recordCoverLayout = findViewById(R.id.record_cover_layout);
        recordListLayout = findViewById(R.id.record_list_layout);
        deviceNameTextView = findViewById(R.id.bluetooth_device_name);
        deviceStatusTextView = findViewById(R.id.bluetooth_device_status);

        RecyclerView recordListRv = findViewById(R.id.order_record_list);
        toPrintRecyclerView = findViewById(R.id.order_to_print_list);

        findViewById(R.id.voice_input_entry).setOnClickListener(this);
        editTextEntry.setOnClickListener(this);

        // Starts the looping wave animation from the drawable set as background just before.
        soundWaveImg.setBackgroundResource(R.drawable.sound_print_voice_wave_animation);
        ((AnimationDrawable) soundWaveImg.getBackground()).start();
        // The empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the views beneath.
        recordListLayout.setOnClickListener(v -> {
            //拦截打印记录列表点击事件
        });

        //设置adapter
        recordAdapter = new SoundPrintAdapter(this, null, null);
        // Tapping a card goes through onPrintAgainClick's status check; the animation-end callback
        // is what marks the item printed and adds the record.
        toPrintAdapter = new SoundPrintAdapter(this, null, new SoundPrintAdapter.PrintListener() {
            @Override
            public void onPrintClick(ChatContent.OrderCardDetail detail) {
                onPrintAgainClick(detail);
            }

            @Override
            public void onPrintAnimationEnd(ChatContent.OrderCardDetail detail) {
                // Posted to the UI thread so onPrintSuccess updates adapters and views there,
                // whatever thread the adapter calls from.
                runOnUiThread(() -> {
                    onPrintSuccess(detail);
                });
            }
        });

        LinearLayoutManager recLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager toPrintLayoutManager = new LinearLayoutManager(this);
        recordListRv.setLayoutManager(recLayoutManager);
        toPrintRecyclerView.setLayoutManager(toPrintLayoutManager);
        recordListRv.setAdapter(recordAdapter);
        toPrintRecyclerView.setAdapter(toPrintAdapter);

        inputSure.setOnClickListener(this);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace is stripped for the query: typing "12 34" gives keyWord "1234". The
                // button below is driven by the raw text, so spaces alone show it while keyWord
                // stays empty and onInputSure ignores it.
                keyWord = (s + "").replaceAll("\\s+", "");
                if (inputSure != null) {
                    inputSure.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Only a key event for Enter on ACTION_DOWN submits; an editor action that arrives
            // without a KeyEvent returns false and is left to default handling.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                onInputSure(keyWord, FROM_INPUT);
                return true;
            }
            return false;
        });
        // The dialog cannot be cancelled. It is dismissed when the service sends message 3
        // with isHide set, or when the recording permission is denied.
        showProgressDialog();
    }

    //显示加载提示
    private void showProgressDialog() {
        // The dialog is built inside the post, so progressDialog stays null until this runs;
        // hideProgressDialog posts to the same main queue, so a hide queued later runs after the
        // show.
        new Handler(Looper.getMainLooper()).post(() -> {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("资源准备中，请稍等...");
            progressDialog.setCancelable(false); // 不可取消
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 旋转进度条
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        });
    }

    private void hideProgressDialog() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Guards against a hide that arrives when the dialog was never created or is already
            // gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    //初始化蓝牙打印机信息
    private void initBluetoothDevice() {
        BluetoothDevice device = PrinterManager.getInstance().getConnectedDevice();
        if (device != null && !TextUtils.isEmpty(device.getAddress())) {
            deviceNameTextView.setText("打印机" + device.getName() + "，");
            deviceStatusTextView.setText("已连接");
        }
    }

    /**
     * One trackParam map is shared with processResponse, which adds "codes" and "queryCount"
     * before the success hit is sent.
     */
    public void requestForOrder(String keyWord) {
        Map<String, Object> trackParam = new HashMap<>();
        trackParam.put("question", keyWord);
        Map<String, String> param = new HashMap<>();
        param.put("sentenceText", keyWord);
        param.put("intention", "printBySound");

        MtopRequestUtil.request("mtop.milavan.extend.copilot.invoke", "1.0", param, AiChatInvokeResponse.class, new ICNNetWorkResultListener<AiChatInvokeResponse>() {
            @Override
            public void onSuccess(AiChatInvokeResponse ret) {
                // The response is processed first, so its keys are already in trackParam when the
                // tracking hit fires.
                processResponse(ret, trackParam);
                trackParam.put("success", "1");
                HunterTrack.getInstance().hit("ai_chat_remote_print", null, trackParam);
            }

            @Override
            public void onFail(String code, String message, String detail) {
                // The failure message goes in the answer area, and the list is shown again with
                // whatever toPrintOrderList held before.
                setVisibility(answerTextLayout, View.VISIBLE);
                answerTextView.setText(message);
                showToPrintRecyclerView();
                trackParam.put("success", "0");
                trackParam.put("errorMsg", message);
                HunterTrack.getInstance().hit("ai_chat_remote_print", null, trackParam);
            }
        });
    }

    private void showToPrintRecyclerView() {
        setVisibility(toPrintRecyclerView, View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = toPrintRecyclerView.getLayoutParams();
        // Converts 230dp to pixels for the list height; at a density of 3.0 that is 690 px.
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, getResources().getDisplayMetrics());
        toPrintRecyclerView.setLayoutParams(layoutParams);
        toPrintAdapter.updateData(toPrintOrderList);
    }

    private void processResponse(AiChatInvokeResponse ret, Map<String, Object> trackParam) {
        // Any null in the chain leaves the screen unchanged, and the tracking hit then has no
        // codes or count.
        if (ret != null && ret.getData() != null && ret.getData().getData() != null) {
            ChatContent chatContent = ret.getData().getData();
            String answerText = chatContent.getAnswerText();
            if (!TextUtils.isEmpty(answerText)) {
                setVisibility(answerTextLayout, View.VISIBLE);
                answerTextView.setText(answerText);
            } else {
                setVisibility(answerTextLayout, View.GONE);
            }

            // Defaults to an empty code when extInfo is missing; the value found is stamped onto
            // every returned order below.
            String gotCode = "";
            if (chatContent.getExtInfo() != null) {
                gotCode = chatContent.getExtInfo().getGotCode();
            }
            trackParam.put("codes", gotCode);

            List<ChatContent.OrderCardDetail> orderCardDetails = ret.getData().getData().getOrderCardDTOList();
            if (orderCardDetails != null && !orderCardDetails.isEmpty()) {
                toPrintOrderList = orderCardDetails;
                for (ChatContent.OrderCardDetail orderCardDTO : orderCardDetails) {
                    orderCardDTO.setGotCode(gotCode);
                }
                showToPrintRecyclerView();
                //只有一单时，搜索后直接打印
                if (toPrintOrderList.size() == 1) {
                    toPrint(toPrintOrderList.get(0));
                }
                trackParam.put("queryCount", toPrintOrderList.size());
            }
        }
    }

    /**
     * 点击输入框完成按钮的时候调用
     */
    private void onInputSure(String keyWord, int from) {
        // The tracking hit below fires at once, outside the UI-thread block that shows the keyword
        // and sends the request.
        if (!TextUtils.isEmpty(keyWord)) {
            runOnUiThread(() -> {
                try {
                    if (!TextUtils.isEmpty(keyWord)) {
                        setVisibility(keyWordTextView, View.VISIBLE);
                        DisplayUtil.setTextWihHl(keyWordTextView, keyWord);
                        requestForOrder(keyWord);
                        if (from == FROM_INPUT) {
                            // Clearing the box fires onTextChanged, which empties keyWord and
                            // hides the confirm button.
                            input.setText("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            Map<String, Object> trackParam = new HashMap<>();
            trackParam.put("from", from);
            trackParam.put("text", keyWord);
            HunterTrack.getInstance().hit("cnxg_input_way", null, trackParam);
        }
    }

    //蓝牙打印
    public void toPrint(ChatContent.OrderCardDetail item) {
        // The result callback only reports failure by toast; status 2 is set later by
        // onPrintSuccess from the adapter's animation callback.
        SoundPrintUtil.toPrint(this, item, new IAction<String>() {
            @Override
            public void onSuccess(String printResult) {

            }

            @Override
            public void onFail(String code, String message) {
                showToast(message);
            }
        });
        //更新状态，打印按钮不可再次点击
        item.setPrintStatus(1);
        toPrintAdapter.notifyDataSetChanged();
    }

    /**
     * 仅在状态为0或2时允许重新打印
     */
    private void onPrintAgainClick(ChatContent.OrderCardDetail item) {
        // Status 1 (printing) blocks a duplicate print; 0 (not printed) and 2 (printed) allow a
        // print. Status 3 is set only on record copies.
        if (item.getPrintStatus() == 0 || item.getPrintStatus() == 2) {
            toPrint(item);
        }
    }

    private void showToast(String msg) {
        runOnUiThread(() -> {
            Toast.makeText(SoundToPrintActivity.this, msg, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * 打印成功之后刷新列表状态、更新打印记录、修改最上层的打印记录状态
     *
     * @param currentOperatingSelectItem 打印成功的item
     */
    private void onPrintSuccess(ChatContent.OrderCardDetail currentOperatingSelectItem) {
        // Sets the item to status 2 and stamps the time; the list refresh then shows it as
        // printed.
        if (currentOperatingSelectItem == null) {
            return;
        }
        currentOperatingSelectItem.setPrintStatus(2);
        currentOperatingSelectItem.setTimeStamp(System.currentTimeMillis());
        toPrintAdapter.updateData(toPrintOrderList);
        // The deep copy lets the record carry status 3 while the list item keeps 2.
        ChatContent.OrderCardDetail copy = currentOperatingSelectItem.deepCopy();
        recordOrderList.add(0, copy);
        recordAdapter.updateData(recordOrderList);

        copy.setPrintStatus(3);
        // The count after insertion picks the shadows: the third successful print passes 3 and
        // shows both.
        setRecordCover(copy, recordOrderList.size());
    }

    /**
     * 打印成功之后获取第一条记录作为遮层顶上去
     *
     * @param orderCardDTO 打印记录的第一条
     */
    private void setRecordCover(ChatContent.OrderCardDetail orderCardDTO, int recordOrderCount) {
        if (orderCardDTO == null) {
            setVisibility(recordCoverLayout, View.GONE);
            return;
        }
        ImageView coverShadowImg1 = findViewById(R.id.record_shadow1);
        ImageView coverShadowImg2 = findViewById(R.id.record_shadow2);

        TextView orderId = findViewById(R.id.item_order_id);
        TextView sendName = findViewById(R.id.item_sender_name);
        TextView recName = findViewById(R.id.item_receiver_name);
        TextView sendDetailAddress = findViewById(R.id.item_sender_detail_address);
        TextView sendCityName = findViewById(R.id.item_sender_city);
        TextView recCityName = findViewById(R.id.item_receiver_city);
        TextView gotCode = findViewById(R.id.item_gotcode);
        TextView printState = findViewById(R.id.item_print_status);
        TextView printTime = findViewById(R.id.item_print_time);

        orderId.setText(TextUtils.isEmpty(orderCardDTO.getWaybillNo()) ? orderCardDTO.getOrderId() : orderCardDTO.getWaybillNo());
        sendName.setText(orderCardDTO.getSenderName());
        recName.setText(orderCardDTO.getReceiverName());
        sendDetailAddress.setText("寄件地址：" + orderCardDTO.getSenderAddress());
        sendCityName.setText(orderCardDTO.getSenderCityName());
        recCityName.setText(orderCardDTO.getReceiverCityName());
        gotCode.setText("寄件码 " + orderCardDTO.getGotCode());
        printState.setText(orderCardDTO.getPrintStatusDesc());
        printTime.setVisibility(View.VISIBLE);
        printTime.setText(orderCardDTO.getTimeFormat());

        // One record shows no shadow, two show the first, and three or more show both, as a stack.
        boolean isShow = recordOrderCount > 1;
        boolean isShow2 = recordOrderCount > 2;
        coverShadowImg1.setVisibility(isShow ? View.VISIBLE : View.GONE);
        coverShadowImg2.setVisibility(isShow2 ? View.VISIBLE : View.GONE);

        // The lift animation runs only while the cover is hidden; later prints just rewrite the
        // card's text.
        if (recordCoverLayout.getVisibility() == View.GONE) { // 提升高度使其逐渐显示
            SoundPrintUtil.liftAnimation(recordCoverLayout);
        }
    }

    /**
     * 连接打印机
     */
    public void connectPrinter(View view) {
        // Opens the printer selection route; the device labels update in onResume on return.
        CommonRouter.getInstance().launch("ns_taking_select_printer");
    }

    /**
     * 显示打印记录
     */
    public void showRecordListLayout(View view) {
        setVisibility(recordListLayout, View.VISIBLE);
        // Slides the list from one parent height above into place over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(300);
        recordListLayout.startAnimation(translateAnimation);
    }

    /**
     * 隐藏打印记录列表
     */
    public void hideRecordListLayout(View view) {
        // Slides back up by one parent height; the view stays visible during the animation and is
        // set to GONE only in onAnimationEnd.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recordListLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        recordListLayout.startAnimation(translateAnimation);
    }

    /**
     * 语音识别错误反馈
     */
    public void feedback(View view) {
        // Sends the feedback hit with an empty parameter map, then thanks the user.
        Map<String, Object> trackParam = new HashMap<>();
        HunterTrack.getInstance().hit("cnxg_sound_error_feedback", null, trackParam);
        showToast("感谢您的反馈！");
    }

    public void closePage(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the text entry and the voice entry switch input mode, and the
        // confirm button submits keyWord.
        int id = v.getId();
        if (id == R.id.edit_text_entry) {
            setInputWay(false);

        } else if (id == R.id.voice_input_entry) {
            setInputWay(true);

        } else if (id == R.id.input_sure) {
            onInputSure(keyWord, FROM_INPUT);
        }
    }

    /**
     * @param isVoice true为语音输入，false为键盘输入
     */
    private void setInputWay(boolean isVoice) {
        // Voice mode hides the soft keyboard and the text box; keyboard mode shows the box,
        // focuses it and asks for the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isVoice) {
            if (input != null && imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
            editTextEntry.setVisibility(View.VISIBLE);
            editTextLayout.setVisibility(View.GONE);
        } else {
            editTextEntry.setVisibility(View.GONE);
            editTextLayout.setVisibility(View.VISIBLE);
            input.setFocusable(true);
            input.requestFocus();
            if (imm != null) {
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Skips null views and changes that would not alter the current visibility.
     */
    private void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }


    /**
     * Partial text only updates keyWord and the highlighted display; no request is sent until the
     * final result arrives.
     */
    public void onVoiceRecognizerPartial(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            runOnUiThread(() -> {
                try {
                    if (!TextUtils.isEmpty(keyword)) {
                        keyWord = SoundPrintUtil.convertToNumber(keyword);
                        setVisibility(keyWordTextView, View.VISIBLE);
                        DisplayUtil.setTextWihHl(keyWordTextView, keyWord);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public void onVoiceRecognizerEnd(String keyword) {
        // A final result shorter than 4 characters before conversion is dropped: "123" is ignored
        // and "1234" is submitted.
        if (!TextUtils.isEmpty(keyword) && keyword.length() >= 4) {
            runOnUiThread(() -> {
                if (!TextUtils.isEmpty(keyword) && keyword.length() >= 4) {
                    keyWord = SoundPrintUtil.convertToNumber(keyword);
                    onInputSure(keyWord, FROM_VOICE);
                }
            });
        }
    }

    /**
     * 从Intent中获取打印参数
     */
    private void startTextQueryByIntent() {
        // A non-empty sentenceText is queried at once as FROM_SEARCH; the open hit is sent even
        // when that text is absent.
        if (getIntent() != null) {
            String sentenceText = getIntent().getStringExtra("sentenceText");
            String from = getIntent().getStringExtra("origin");
            if (!TextUtils.isEmpty(sentenceText)) {
                keyWord = sentenceText;
                onInputSure(sentenceText, FROM_SEARCH);
            }
            Map<String, Object> trackParam = new HashMap<>();
            trackParam.put("origin", from);
            HunterTrack.getInstance().hit("cnxg_open_intelligent_print", null, trackParam);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Dismissed here as well, since a dialog still showing when the activity is destroyed
            // would outlive its window.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // isBound is set from the bindService result, so unbind runs whenever the binding
            // was registered.
            if (isBound) {
                unbindService(serviceConnection);
                isBound = false;
            }
            // Needed besides unbinding, because startService keeps the service alive after the
            // binding ends.
            stopService(new Intent(this, RecognitionService.class));
            Map<String, Object> trackParam = new HashMap<>();
            trackParam.put("recordOrderCount", recordOrderList.size());
            HunterTrack.getInstance().hitEnd(HIT_ACTION, trackParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the service's replies; it is created in onServiceConnected on the main thread, so
     * it runs on the main looper. Message 2 carries "result" and "isEnd", and message 3 carries
     * "message" and "isHide".
     */
    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 2:
                    String result = bundle.getString("result");
                    boolean isEnd = bundle.getBoolean("isEnd");
                    if (isEnd) {
                        onVoiceRecognizerEnd(result);
                    } else {
                        onVoiceRecognizerPartial(result);
                    }
                    Log.d(TAG, "Activity IncomingHandler result: " + result + ";isEnd:" + isEnd);
                    break;
                case 3:
                    String msgStr = bundle.getString("message");
                    boolean isHide = bundle.getBoolean("isHide");
                    if (isHide) {
                        hideProgressDialog();
                    } else {
                        // While the service prepares, its status text replaces the dialog message,
                        // but only while the dialog is showing.
                        runOnUiThread(() -> {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.setMessage(msgStr);
                            }
                        });
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Set again here, along with the value that bindService returned.
            isBound = true;
            recognitionServiceMessenger = new Messenger(service);
            // 可以发送消息给RecognitionService
            Message msg = Message.obtain();
            // Message 1 hands the service a reply Messenger; messages 2 and 3 come back through it
            // to IncomingHandler.
            msg.what = 1;
            msg.replyTo = new Messenger(new IncomingHandler());
            try {
                recognitionServiceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the messenger is cleared; isBound stays set, so onDestroy still unbinds.
            recognitionServiceMessenger = null;
        }
    };
}
