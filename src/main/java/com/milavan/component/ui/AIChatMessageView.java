/*
 * Renders one assistant chat message in an inflated layout with four sections: plain text, text
 * with inline images and tappable template spans, an order card with action buttons, and a panel
 * of suggested questions. setMessage hides every section, then fills only the one chosen by the
 * message type code. The text colour and the listener used for order buttons are read while a
 * message is bound, so setTextAttribute and setChatMessageListener should be called before
 * setMessage to affect that message. Span taps look up the listener only when tapped.
 */
package com.milavan.component.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.milavan.component.R;
import com.milavan.component.base.IChatMessageListener;
import com.milavan.component.bean.ChatContent;
import com.milavan.component.bean.ScrollItemBean;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ai 智能助手消息视图
 */
public class AIChatMessageView extends FrameLayout {

    private static final String TAG = "AIChatMessageView";
    /**
     * Matches ${text} or ${text@key}. Group 1 is the shown text and group 2 is the optional key,
     * e.g. ${Track@order} gives "Track" and "order".
     */
    private static final Pattern TEMPLATE_PATTERN = Pattern.compile("\\$\\{(.*?)(?:@(.*?))?\\}");

    private TextView msgTextView;             //消息文字显示区域
    protected CardView orderContainer;
    private TextView orderAddress;
    private TextView orderName;
    private TextView orderBizType;
    private ImageView orderPhone;
    /**
     * Text colours of the business type label as inflated, kept so a COLLECT card can restore them
     * after a DELIVERY card has turned the label green.
     */
    private ColorStateList orderBizTypeDefaultColor;

    public ImageView getOrderPhone() {
        return orderPhone;
    }

    private LinearLayout textImgContainer;
    private View guideScrollPanelContainer;
    private ScrollableButtonPanel guideScrollPanel;

    public CardView getOrderContainer() {
        return orderContainer;
    }

    IChatMessageListener mListener;
    /**
     * Applied to message text at bind time and changed only through setTextAttribute.
     */
    private int textColor = Color.BLACK;

    public AIChatMessageView(Context context) {
        super(context);
        init(context);
    }

    public AIChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Looks up every section view once. The default label colours must be read here, before any
     * binding recolours the label.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_ai_chat_message_view, this);
        msgTextView = findViewById(R.id.msg_text);
        textImgContainer = findViewById(R.id.text_image_container);
        orderContainer = findViewById(R.id.chat_order_container);
        orderAddress = findViewById(R.id.chat_order_address_view);
        orderName = findViewById(R.id.chat_order_name_view);
        orderBizType = findViewById(R.id.chat_order_biztype);
        orderBizTypeDefaultColor = orderBizType.getTextColors();
        orderPhone = findViewById(R.id.chat_order_phone_view);
        guideScrollPanel = findViewById(R.id.chat_guid_scrollable_Panel);
        guideScrollPanelContainer = findViewById(R.id.chat_guid_container);
    }

    /**
     * Hides all sections first so content from an earlier call does not stay visible. It then
     * shows one section by type: 10 plain text, 11 text with images and spans, 12 order card, 13
     * suggested questions. Other codes leave everything hidden, and a null dto leaves the view
     * unchanged.
     */
    public void setMessage(ChatContent dto, int messageType) {
        if(dto == null) {
            return;
        }

        msgTextView.setVisibility(GONE);
        textImgContainer.setVisibility(GONE);
        orderContainer.setVisibility(GONE);
        guideScrollPanelContainer.setVisibility(GONE);
        guideScrollPanel.setFlowLayout(true);
        switch (messageType) {
            case 10:
                msgTextView.setVisibility(VISIBLE);
                msgTextView.setText(dto.getAnswerText());
                msgTextView.setTextColor(textColor);
                break;
            case 11:
                parseTextAndImage(dto);
                break;
            case 12:
                parseOrderValue(dto);
                break;
            case 13:
                guideScrollPanelContainer.setVisibility(VISIBLE);
                List<ScrollItemBean> scrollItemBeans= dto.getScrollItemBeans();
                // The header reads "Recommended questions:" and the buttons come straight from the
                // content's scroll items.
                guideScrollPanel.setHeader("推荐问题：", "", "", null, false);
                guideScrollPanel.setButtons(scrollItemBeans);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the container on each call: one new TextView for the text, then one ImageView per
     * image URL in the order the URLs appear. Image URLs are swapped for short placeholders before
     * template spans are built, so those links show only as images below the text.
     */
    private void parseTextAndImage(ChatContent chatMessage) {
        if (chatMessage == null) {
            return;
        }
        textImgContainer.setVisibility(VISIBLE);
        textImgContainer.removeAllViews();

        TextView textView = new TextView(getContext());
        textView.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Web URLs left after image replacement still become links through auto-link.
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        textView.setLineSpacing(0, 1.3f);
        textView.setLinksClickable(true);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        String content = chatMessage.getAnswerText();
        List<String> imageUrls = extractImageUrls(content);
        String replacedText = replaceImageUrlsInText(content, imageUrls);

        // Each placeholder becomes bold blue text with no underline. A tap passes the key, the
        // text and this message's ext info to the listener, which is checked at tap time.
        SpannableStringBuilder spannableString = createSpannableForTemplate(replacedText,
                data -> new ClickableSpan() {
                    @Override
                    public void onClick(View tv) {
                        if (mListener != null) {
                            mListener.onSpanClick(data.key, data.replaceText, data.extInfo);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#0066FF"));
                        Typeface boldTypeface = Typeface.create(ds.getTypeface(), Typeface.BOLD);
                        ds.setTypeface(boldTypeface);
                    }
                }, chatMessage.getExtInfo());

        textView.setText(spannableString);
        // LinkMovementMethod is needed for taps on ClickableSpan text to reach onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Copies the text after placeholder replacement, not the raw answer. Returning false
        // leaves the long click unconsumed.
        textView.setOnLongClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("AI Chat Message", spannableString);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "消息已复制", Toast.LENGTH_SHORT).show();
            return false;
        });
        textImgContainer.addView(textView);

        for (String imageUrl : imageUrls) {
            ImageView imageView = new ImageView(getContext());
            loadImageIntoView(imageView, imageUrl);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Adds 20 px above and below each full-width image.
            layoutParams.setMargins(0, 20, 0, 20);
            textImgContainer.addView(imageView, layoutParams);

            imageView.setOnClickListener(v -> showImageInDialog(imageUrl));
        }

    }

    /**
     * Opens a full-screen black dialog with a zoomable PhotoView. It fades in over 200 ms when
     * shown; on a tap it fades out over 200 ms and dismisses only when that fade ends.
     */
    private void showImageInDialog(String imageUrl) {
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        PhotoView photoView = new PhotoView(getContext());
        Glide.with(getContext()).load(imageUrl).into(photoView);

        photoView.setOnPhotoTapListener((view, x, y) -> {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dialog.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            photoView.startAnimation(alphaAnimation);
        });

        dialog.setContentView(photoView);

        dialog.setOnShowListener(dialog1 -> {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(200);
            photoView.startAnimation(alphaAnimation);
        });

        dialog.show();
    }

    // 提取消息中的图片链接
    private List<String> extractImageUrls(String message) {
        List<String> imageUrls = new ArrayList<>();
        String regex = "http[s]?://[^\\s]+?\\.(jpg|jpeg|png|gif)(\\?[^\\s]+)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(message);

        while (matcher.find()) {
            imageUrls.add(matcher.group());
        }

        return imageUrls;
    }

    // 替换掉消息中的图片链接
    private String replaceImageUrlsInText(String content, List<String> imageUrls) {
        // A single image becomes "下图" (the image below). Several images become "下图1", "下图2" and so
        // on in match order, which is the order the images are added. String.replace swaps every
        // occurrence of a URL, and no URLs leaves the text unchanged.
        if (imageUrls.size() == 1) {
            content = content.replace(imageUrls.get(0), "下图");
        } else {
            for (int i = 0; i < imageUrls.size(); i++) {
                String placeholder = "下图" + (i + 1);
                content = content.replace(imageUrls.get(i), placeholder);
            }
        }
        return content;
    }

    // 加载图片
    private void loadImageIntoView(ImageView imageView, String imageUrl) {
        // A null or empty URL loads nothing. Any load error, including NoSuchMethodError, is
        // printed and leaves the image empty.
        try {
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(getContext()).load(imageUrl).into(imageView);
            }
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the first order card, and a null or empty card list keeps the order section
     * hidden. Any exception while binding is printed and swallowed, so the card may be left partly
     * filled.
     */
    private void parseOrderValue(ChatContent chatMessage) {
        try {
            if (chatMessage == null || chatMessage.getOrderCardDTOList() == null
                    || chatMessage.getOrderCardDTOList().isEmpty()) {
                return;
            }
            orderContainer.setVisibility(VISIBLE);
            ChatContent.OrderCardDetail orderCardDetail = chatMessage.getOrderCardDTOList().get(0);
            String bizType = orderCardDetail.getBizType();
            String mailNo = orderCardDetail.getReceiverAddress();
            String senderAddress = orderCardDetail.getSenderAddress();
            String senderName = orderCardDetail.getSenderName();
            String receiverName = orderCardDetail.getReceiverName();
            List<String> btnArray = orderCardDetail.getButtonList();

            // COLLECT shows the sender with the label 收件 in the default colour, and DELIVERY shows
            // the receiver with the label 派件 in green. Any other type leaves the label, address
            // and name as an earlier bind set them.
            if ("COLLECT".equals(bizType)) {
                orderBizType.setText("收件");
                orderBizType.setTextColor(orderBizTypeDefaultColor);
                orderAddress.setText(senderAddress);
                orderName.setText(senderName);
            } else if ("DELIVERY".equals(bizType)) {
                orderBizType.setText("派件");
                orderBizType.setTextColor(Color.parseColor("#00A078"));
                orderAddress.setText(mailNo);
                orderName.setText(receiverName);
            }

            // The phone icon appears only when the card's button codes include "call".
            orderPhone.setVisibility(btnArray != null && btnArray.contains("call") ? VISIBLE : GONE);
            setScrollPanel(btnArray, orderCardDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps each button code to a title through the listener, drops codes whose title is empty, and
     * gives the order panel one button per remaining code; a click reports the card and the code.
     * Without a listener it returns early and the panel keeps its earlier buttons. A null code
     * list yields an empty panel.
     */
    private void setScrollPanel(List<String> btnArray, ChatContent.OrderCardDetail orderCardDetail) {
        if(mListener == null) {
            return;
        }
        List<ScrollItemBean> buttonList = new ArrayList<>();
        for (String btnCode : btnArray != null ? btnArray : new ArrayList<String>()) {
            String btnTitle = mListener.getOperateBtnTitle(btnCode);
            if (!TextUtils.isEmpty(btnTitle)) {
                buttonList.add(
                        new ScrollItemBean(btnTitle,
                                () -> mListener.onOperateBtnClick(orderCardDetail, btnCode))
                );
            }
        }

        ScrollableButtonPanel scrollableButtonPanel = findViewById(R.id.chat_order_scrollable_Panel);
        scrollableButtonPanel.setButtons(buttonList);
    }

    /**
     * Sets the same background on the text, text-image and guide containers. The colour takes
     * effect only on the next setMessage.
     */
    public void setTextAttribute(int bgId, int textColor) {
        textImgContainer.setBackgroundResource(bgId);
        msgTextView.setBackgroundResource(bgId);
        guideScrollPanelContainer.setBackgroundResource(bgId);
        this.textColor = textColor;
    }

    public void setChatMessageListener(IChatMessageListener listener) {
        this.mListener = listener;
    }

    /**
     * Builds the span for one placeholder, so callers decide what a tap does.
     */
    public interface ClickableSpanFactory {

        ClickableSpan createSpan(SpanClickData clickData);
    }

    /**
     * Holds the data for one tapped placeholder. The two-argument constructor leaves extInfo null.
     */
    public static class SpanClickData {

        public String key;
        public String replaceText;
        public ChatContent.ExtInfoDTO extInfo;

        public SpanClickData(String key, String replaceText) {
            this.key = key;
            this.replaceText = replaceText;
        }

        public SpanClickData(String key, String replaceText,
                ChatContent.ExtInfoDTO extInfo) {
            this.key = key;
            this.replaceText = replaceText;
            this.extInfo = extInfo;
        }
    }

    /**
     * Replaces every ${text} or ${text@key} with its text plus one trailing space and, when a
     * factory is given, covers that text and space with the factory's span. Example: "Go
     * ${Track@order}" becomes "Go Track " with a span from 3 to 9 and key "order". A placeholder
     * without @ gets the key span_default, and a template with no placeholders is returned as is.
     */
    public static SpannableStringBuilder createSpannableForTemplate(String template,
                                                                    ClickableSpanFactory factory,
                                                                    ChatContent.ExtInfoDTO extInfo) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(template);

        Matcher matcher = TEMPLATE_PATTERN.matcher(template);
        List<PlaceholderReplacement> replacements = new ArrayList<>();
        String key;
        boolean hasSpan = false;
        while (matcher.find()) {
            String replaceText = matcher.group(1);
            key = (matcher.group(2) != null) ? matcher.group(2) : "span_default";
            replacements.add(new PlaceholderReplacement(matcher.start(), matcher.end(), replaceText, key));
            hasSpan = true;
        }

        // 从后向前修改以避免位置错乱
        if (hasSpan) {
            for (int i = replacements.size() - 1; i >= 0; i--) {
                PlaceholderReplacement replacement = replacements.get(i);
                // The position comes from searching the current text for the rebuilt placeholder,
                // not from the recorded start and end.
                int start = spannableStringBuilder.toString().indexOf(replacement.getPlaceholder());
                int end = start + replacement.getPlaceholder().length();
                String newText = replacement.replaceText + " ";
                spannableStringBuilder.replace(start, end, newText);
                // 设置 ClickableSpan
                SpanClickData clickData = new SpanClickData(replacement.key,
                        replacement.replaceText, extInfo);
                if (factory != null) {
                    ClickableSpan clickableSpan = factory.createSpan(clickData);
                    spannableStringBuilder.setSpan(clickableSpan, start, start + newText.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Records one match. getPlaceholder rebuilds its source token so it can be found again in the
     * text.
     */
    public static class PlaceholderReplacement {

        int start;
        int end;
        String replaceText;
        String key;

        public PlaceholderReplacement(int start, int end, String replaceText, String key) {
            this.start = start;
            this.end = end;
            this.replaceText = replaceText;
            this.key = key;
        }

        public String getPlaceholder() {
            return "span_default".equals(key) ? "${" + replaceText + "}"
                    : "${" + replaceText + "@" + key + "}";
        }
    }

}
