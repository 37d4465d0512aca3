/*
 * A full-screen dialog that works through a queue of integer reward types, showing one image per
 * type as it drops in, followed by a shadow that scales in. Callers fill the queue with either
 * setMedalType overload and then call startCapacityAnimation, which shows the head of the queue or
 * dismisses the dialog when nothing is left. Each type shown is removed from the queue, and
 * pressing the confirm text calls startCapacityAnimation again, so each press uses up one type.
 * Type 4 sends both the confirm text and a tap on the layout to a web page whose address is read
 * through UrlShared. The chainable setters adjust size, margin, image and text on the views found
 * in the constructor.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.manager.UrlShared;

import java.util.ArrayList;

public class NewCapacityDialog extends Dialog implements View.OnClickListener {
    /**
     * Image that runs the translate animation; its drawable and size are set per type in
     * playAnimation.
     */
    private final ImageView medalView;
    /**
     * Shadow behind the image; it stays hidden while the image moves and is shown and scaled only
     * when the translate animation ends.
     */
    private final View medalShadowImageView;
    private final TextView medalTextView;
    private final TextView genericTextView;
    private final TextView iKnowView;
    private LinearLayout dialogLayout;
    /**
     * Resource format string that gets one label argument for types 1 to 3.
     */
    private String acquireCapacityPlaceHolder;
    /**
     * Queue of pending types; the head is shown and then removed by playAnimation. It starts empty
     * and may be replaced by the caller's own list.
     */
    private ArrayList<Integer> capacityType;

    //动画
    private Animation translateAnimation = null;
    private Animation scaleAnimation = null;
    /**
     * Type currently on screen, read by onClick to decide whether a tap opens the gift page; it is
     * 0 until the first playAnimation.
     */
    private int dialogType = 0;

    public NewCapacityDialog(Context context) {
        super(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_capacity, null);
        this.setContentView(view);
        capacityType = new ArrayList<Integer>();
        // The window fills its parent in both directions, so dialog_layout can take taps across
        // the whole window for types 4 and 5.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        medalView = (ImageView) view.findViewById(R.id.dwd_medal_view);
        medalShadowImageView = view.findViewById(R.id.dwd_medal_shadow_view);
        medalTextView = (TextView) view.findViewById(R.id.dwd_medal_text);

        genericTextView = (TextView) view.findViewById(R.id.dwd_generic_text);
        iKnowView = (TextView) view.findViewById(R.id.dwd_i_know);
        dialogLayout = (LinearLayout) view.findViewById(R.id.dialog_layout);

        // Only the confirm text gets a listener here; playAnimation adds the layout listener
        // later, and only for types 4 and 5.
        iKnowView.setOnClickListener(this);


        acquireCapacityPlaceHolder = getContext().getString(R.string.dwd_acquire_capacity_tip);

        // Both animations are loaded once and reused for every type shown.
        translateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_trans_in);
        scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_in);
    }


    /**
     * Stores the given list itself, not a copy, so playAnimation later removes items from the
     * caller's list; a null or empty argument is ignored and the current queue is kept.
     */
    public void setMedalType(ArrayList<Integer> capacityType) {
        if (capacityType != null && capacityType.size() > 0) {
            this.capacityType = capacityType;
        }
    }

    /**
     * Appends to the end of the queue; calling with 1 and then 3 shows type 1 first.
     */
    public void setMedalType(int medalType) {
        capacityType.add(medalType);
    }

    /**
     * Also the path by which each confirm press moves forward. For example, queue [1, 4] shows 1,
     * a press shows 4, and with the queue then empty type 4's own handling in onClick ends the
     * dialog.
     */
    public void startCapacityAnimation() {

        if (capacityType != null && capacityType.size() > 0) {
            playAnimation(capacityType.get(0));
        } else {
            this.dismiss();
        }

    }

    /**
     * Types outside 1 to 5 change no content and only replay the animation over whatever was set
     * before.
     */
    private void playAnimation(int dialogType) {
        if (dialogType == 1) {
            medalTextView.setVisibility(View.VISIBLE);
            medalTextView.setText(String.format(acquireCapacityPlaceHolder, "健康证"));
            setImageResource(R.drawable.dwd_new_health_medal);
            setShadowBackground(R.drawable.dwd_medal_shadow);
        } else if (dialogType == 2) {
            medalTextView.setVisibility(View.VISIBLE);
            medalTextView.setText(String.format(acquireCapacityPlaceHolder, "驾驶证"));
            setImageResource(R.drawable.dwd_new_driver_medal);
            setShadowBackground(R.drawable.dwd_medal_shadow);
        } else if (dialogType == 3) {
            medalTextView.setVisibility(View.VISIBLE);
            medalTextView.setText(String.format(acquireCapacityPlaceHolder, "行驶证"));
            setImageResource(R.drawable.dwd_new_driving_medal);
            setShadowBackground(R.drawable.dwd_medal_shadow);
        } else if (dialogType == 4) {
            // Changes made in the 4 and 5 branches (confirm text, visibility, sizes) are not
            // undone by branches 1 to 3, so they remain for any type shown after them in the same
            // queue.
            medalTextView.setVisibility(View.GONE);
            iKnowView.setText(getOwnerActivity().getString(R.string.dwd_receive_gift));
            setImageResource(R.drawable.dwd_get_newer_gift);
            setShadowBackground(R.drawable.dwd_medal_shadow);

            setImageSize(290, 290);
            setShadowSize(380, 380);
            // From here on a tap anywhere on the layout reaches onClick, and the listener stays
            // registered for later types as well.
            dialogLayout.setOnClickListener(this);
        } else if (dialogType == 5) {
            medalTextView.setVisibility(View.GONE);
            // With the confirm text hidden, the only way on for type 5 is tapping the layout,
            // which dismisses the dialog.
            iKnowView.setVisibility(View.GONE);
            setImageSize(250, 250);
            setShadowSize(300, 300);
            setImageResource(R.drawable.dwd_new_rider_reward);
            setShadowBackground(R.drawable.dwd_medal_shadow);
            dialogLayout.setOnClickListener(this);
        }
        this.dialogType = dialogType;

        // The shadow is hidden before the image moves so that it can appear only after the
        // translate animation finishes.
        medalShadowImageView.setVisibility(View.GONE);
        medalView.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                medalShadowImageView.setVisibility(View.VISIBLE);
                medalShadowImageView.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The shown type is removed after its views are set up; for example, [2, 3] becomes [3],
        // and the next confirm press shows type 3.
        if (capacityType != null && capacityType.size() >= 1) {
            capacityType.remove(0);
        }
    }


    /**
     * Each size and margin setter runs its values through DisplayUtil.dip2px, edits the existing
     * layout params in place and returns this so calls can be chained.
     */
    public NewCapacityDialog setImageSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = medalView.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(getContext(), width);
        layoutParams.height = DisplayUtil.dip2px(getContext(), height);
        return this;
    }

    public NewCapacityDialog setImageResource(int imageResource) {
        medalView.setImageResource(imageResource);
        return this;
    }


    public NewCapacityDialog setShadowSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = medalShadowImageView.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(getContext(), width);
        layoutParams.height = DisplayUtil.dip2px(getContext(), height);
        return this;
    }

    /**
     * The margin setters cast to MarginLayoutParams, so the parent layout must supply that type or
     * the cast throws.
     */
    public NewCapacityDialog setShadowMargin(int top, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) medalShadowImageView.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dip2px(getContext(), top);
        layoutParams.bottomMargin = DisplayUtil.dip2px(getContext(), bottom);
        return this;
    }

    public NewCapacityDialog setGenericTextMargin(int top, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) genericTextView.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dip2px(getContext(), top);
        layoutParams.bottomMargin = DisplayUtil.dip2px(getContext(), bottom);
        return this;
    }

    public NewCapacityDialog setImageMargin(int top, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) medalView.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dip2px(getContext(), top);
        layoutParams.bottomMargin = DisplayUtil.dip2px(getContext(), bottom);
        return this;
    }


    public NewCapacityDialog setShadowBackground(int shadowBackgroundResource) {
        medalShadowImageView.setBackgroundResource(shadowBackgroundResource);
        return this;
    }


    public NewCapacityDialog setGenericText(String genericText) {
        genericTextView.setText(genericText);
        return this;
    }


    public NewCapacityDialog setGenericTextColor(int color) {
        genericTextView.setTextColor(color);
        return this;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // A layout tap can only come from types 4 and 5. Type 4 opens the gift page first, and any
        // other type simply dismisses, ending the dialog even if types remain queued.
        if (vId == R.id.dialog_layout) {
            if (dialogType == 4) {
                toNewerGiftPackage();
                this.dismiss();
            } else {
                this.dismiss();
            }
        } else if (vId == R.id.dwd_i_know) {
            if (dialogType == 4) {
                toNewerGiftPackage();
                this.dismiss();
            } else {
                // For types other than 4 the confirm press shows the next queued type, or
                // dismisses when the queue is empty.
                startCapacityAnimation();
            }
        }
    }

    /**
     * 跳转新骑手礼包页面
     */
    private void toNewerGiftPackage() {
        // Depends on an owner activity being set on the dialog, since it supplies the context for
        // reading the stored address and starting WebviewActivity_ with the address in the
        // WEBVIEW_URL extra.
        String url = UrlShared.getString(getOwnerActivity(), "riderGiftPackageUrl");
        Intent intent = new Intent();
        intent.setClass(getOwnerActivity(), WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", url);
        getOwnerActivity().startActivity(intent);
    }
}
