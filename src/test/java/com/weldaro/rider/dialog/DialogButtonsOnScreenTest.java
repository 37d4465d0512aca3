/*
 * Each test shows dialogs on a BaseActivity and presses their buttons with tap. tap first checks
 * through shownWithWord that the view has text or an image and lies wholly in the window, then
 * clicks and drains the main looper. The callbacks append to answers, so the list records the
 * order of taps and the value each button reported.
 */
package com.weldaro.rider.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.model.InviteInfo;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.model.SerialInfo;
import com.weldaro.rider.share.ShareBoard;
import com.weldaro.rider.weex.manager.order.WOrderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * On a 360x640dp window the buttons of the order, notice, captcha and share dialogs carry a word (close: an image),
 * lie on the window, and a tap answers the caller or closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DialogButtonsOnScreenTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh activity and an
     * empty answers list.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    private final List<String> answers = new ArrayList<>();

    @Test
    public void orderDialogsAnswerTheirButtons() {
        HashMap<String, Object> option = new HashMap<>();
        option.put("message", "Before the required time");
        WOrderManager.showRequireDialog(activity, option, which -> answers.add("require " + which));
        // The require dialog is kept so that the final check can confirm it closed.
        Dialog require = ShadowDialog.getLatestDialog();
        // Cancel reports 2 and sure reports 1, as the expected list below shows.
        tap(require, R.id.dwd_cancel);
        WOrderManager.showRequireDialog(activity, option, which -> answers.add("require " + which));
        tap(ShadowDialog.getLatestDialog(), R.id.dwd_sure);

        ReceiveOrderDialog receive = new ReceiveOrderDialog(activity);
        receive.setClickListener(new ReceiveOrderDialog.ClickListener() {
            public void onCancelClick() { answers.add("receive cancel"); }
            public void onReceiveOrderClick() { answers.add("receive"); }
        });
        receive.show();
        // tap checks isShown, so after cancel is tapped the receive button must still be on screen
        // for the second tap to pass.
        tap(receive, R.id.dwd_cancel);
        tap(receive, R.id.dwd_receive_order);

        WheelPickerDialog picker = new WheelPickerDialog(activity);
        ReasonItem reason = new ReasonItem();
        reason.reasonText = "Shop closed";
        picker.setReasons(new ArrayList<>(Collections.singletonList(reason)), new WheelPickerDialog.WheelPickerListener() {
            public void onPickSuccess(int index) { answers.add("pick " + index); }
            public void onPickCanceled() { answers.add("pick cancel"); }
        });
        picker.show();
        tap(picker, R.id.dwd_cancel);
        // The order of entries follows the order of the taps above.
        assertEquals("[require 2, require 1, receive cancel, receive, pick cancel]", answers.toString());

        SignForReasonDialog sign = new SignForReasonDialog(activity);
        sign.show();
        // The confirm button is checked only for its word and its place. Cancel is the button that
        // closes the dialog.
        shownWithWord(sign, R.id.confirm_view);
        tap(sign, R.id.cancel_view);
        BarCodeDialog barCode = new BarCodeDialog(activity, R.style.Dialog, "123456");
        barCode.show();
        // The bar code dialog closes from an ImageView, which shownWithWord checks for a drawable
        // instead of text.
        tap(barCode, R.id.iv_dialog_close);
        assertFalse(require.isShowing() || picker.isShowing() || sign.isShowing() || barCode.isShowing());
    }

    @Test
    public void noticeDialogsSaveAndClose() {
        // There is no show() call: the dialog is read as the latest one once it is constructed and
        // its listener is set.
        new DDialog(activity, DDialog.DIALOG_DWD_CHANNEL).setDialogListener(which -> answers.add("save " + which));
        tap(ShadowDialog.getLatestDialog(), R.id.channel_save);
        new DDialog(activity, DDialog.DIALOG_NEW_COMING_ORDER_PATTERN).setDialogListener(which -> answers.add("guide " + which));
        tap(ShadowDialog.getLatestDialog(), R.id.new_coming_order_pattern_ok);
        // Both the save button and the guide OK button report 1.
        assertEquals("[save 1, guide 1]", answers.toString());

        SerialInfo serial = new SerialInfo();
        serial.greetings = "Hello";
        serial.platformText = "Platform";
        serial.serialId = "A12";
        InviteInfo invite = new InviteInfo();
        invite.inviteAwardTip = "Invite a friend";
        invite.inviteUserUrl = "https://example.invalid/invite";
        // Each notice must close from its dwd_close_view.
        for (Dialog notice : new Dialog[]{new NewChannelDialog(activity, null), new SuperRiderTipDialog(activity, serial),
                new InviteDialog(activity, invite)}) {
            notice.show();
            tap(notice, R.id.dwd_close_view);
            assertFalse(notice.isShowing());
        }
    }

    @Test
    public void captchaAndShareButtonsCarryWords() {
        PicVerifyCodeDialog captcha = new PicVerifyCodeDialog(activity, "");
        captcha.setOnPicVerifyCodeListener(new PicVerifyCodeDialog.OnPicVerifyCodeListener() {
            public void onImageClick() { }
            public void onSureButtonClick() { answers.add("sure"); }
        });
        captcha.show();
        // Sure reports once and the dialog stays open, which the cancel tap relies on. Cancel adds
        // nothing to the list and closes the dialog.
        tap(captcha, R.id.dwd_sure);
        tap(captcha, R.id.dwd_cancel);
        assertEquals("[sure]", answers.toString());
        assertFalse(captcha.isShowing());

        ShareBoard share = new ShareBoard(activity);
        share.show();
        // Each of the five share targets must carry a word and lie inside the window.
        for (int id : new int[]{R.id.wechat_share, R.id.friend_share, R.id.sina_share, R.id.qq_share, R.id.message_share}) {
            shownWithWord(share, id);
        }
        tap(share, R.id.dwd_cancel);
        assertFalse(share.isShowing());
    }

    private static void tap(Dialog dialog, int id) {
        // The looper is idled after the click so that any dismissal or callback posted by the
        // click has run before the caller checks.
        shownWithWord(dialog, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view is shown with a word (an ImageView: an image), is not 0 px and lies inside the 360x640dp window. */
    private static View shownWithWord(Dialog dialog, int id) {
        // Idling first runs pending tasks, so the view is looked up and measured only after
        // anything posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        View v = dialog.findViewById(id);
        // An ImageView counts when it has a drawable. Any other view is cast to TextView, so every
        // id passed here must be one of those two.
        boolean word = v instanceof ImageView ? ((ImageView) v).getDrawable() != null : ((TextView) v).getText().length() > 0;
        Rect shown = new Rect();
        int windowHeight = v.getResources().getDisplayMetrics().heightPixels;
        // The visible rect must exist and have the view's full height, meaning it is not clipped
        // vertically. Its width must be above zero and its bottom must be within heightPixels,
        // which is 1280 px for 640dp at xhdpi's density of 2. The failure message names the
        // resource entry.
        assertTrue(v.getResources().getResourceEntryName(id) + " has no word or is off the window", word && v.isShown()
                && v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight() && shown.width() > 0 && shown.bottom <= windowHeight);
        return v;
    }
}
