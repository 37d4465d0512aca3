package com.milavan.wireless.im.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milavan.wireless.im.ui.MessageSendProxy;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.util.KeyBoardUtil;

/**
 * Input bar of the chat: a text field with its send button, the emoticon switch and, on the
 * action bar, the feature button. Both switches open the board below the bar and hand its
 * container to their listener, which fills it.
 */
public class ChatSendBar extends LinearLayout {

    public interface OnKeyBoardShowListener {
        void onShow();
    }

    public interface onExtraBoardShowListener {
        void onShow(View container);
    }

    private final View actionBar;
    private final EditText input;
    private final ImageView emoticonSwitch;
    private final View audioInputButton;
    private final View board;
    private MessageSendProxy sendProxy;
    private OnKeyBoardShowListener keyBoardShowListener;
    private onExtraBoardShowListener featureListener;
    private onExtraBoardShowListener emoticonListener;

    public ChatSendBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.im_chat_send_bar, this, true);
        actionBar = findViewById(R.id.chat_action_bar);
        input = (EditText) findViewById(R.id.chat_input);
        emoticonSwitch = (ImageView) findViewById(R.id.chat_emoticon_switch);
        audioInputButton = findViewById(R.id.chat_audio_input);
        board = findViewById(R.id.chat_board);
        Button send = (Button) findViewById(R.id.chat_send);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (sendProxy != null && !TextUtils.isEmpty(text.trim())) {
                    sendProxy.sendTextMessage(text);
                }
            }
        });
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    closeBoard();
                    if (keyBoardShowListener != null) {
                        keyBoardShowListener.onShow();
                    }
                }
            }
        });
        emoticonSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBoard(emoticonListener);
            }
        });
        findViewById(R.id.chat_feature).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBoard(featureListener);
            }
        });
    }

    public void setup(Activity activity, MessageSendProxy sendProxy) {
        this.sendProxy = sendProxy;
    }

    public void setOnKeyBoardShowListener(OnKeyBoardShowListener listener) {
        keyBoardShowListener = listener;
    }

    public void registerOnFeatureBoardShowListener(onExtraBoardShowListener listener) {
        featureListener = listener;
    }

    public void registerOnEmoticonShowListener(onExtraBoardShowListener listener) {
        emoticonListener = listener;
    }

    private void toggleBoard(onExtraBoardShowListener listener) {
        if (board.getVisibility() == VISIBLE) {
            closeBoard();
        } else {
            openBoard(listener);
        }
    }

    private void openBoard(onExtraBoardShowListener listener) {
        closeInput();
        board.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShow(board);
        }
    }

    public void openEmotionBoard() {
        openBoard(emoticonListener);
    }

    public void closeBoard() {
        board.setVisibility(GONE);
    }

    public void closeInput() {
        KeyBoardUtil.hideKeyBoard(input);
        input.clearFocus();
    }

    public EditText getTextInputEdit() {
        return input;
    }

    public ImageView getEmoticonSwitchImage() {
        return emoticonSwitch;
    }

    public View getAudioInputButton() {
        return audioInputButton;
    }

    public void changeActionBarVisibility(boolean visible) {
        actionBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void cleanTextInput() {
        input.setText("");
    }
}
