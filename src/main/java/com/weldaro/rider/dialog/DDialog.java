/*
 * Builds and shows one of five fixed modal dialogs, picked by the integer type code given to the
 * constructor. The constructor runs init, which creates a non-cancelable AlertDialog and shows it
 * while the activity is still alive. init then replaces the window content with the layout getView
 * returns for that code and calls setMyContent to look up that layout's views and attach click
 * handlers. Most buttons close the dialog and report OK or CANCEL through DialogListener.
 * setTextArray and setText fill text after construction, and dismiss clears the dialog and window
 * references.
 */
package com.weldaro.rider.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.weex.FlashWeexManager;

public class DDialog {

    /**
     * Type codes for the constructor: each selects a layout in getView and a branch in
     * setMyContent, and any other value gets layout 0 and no wiring.
     */
    public static final int DIALOG_DWD_CHANNEL = 0;
    public static final int DIALOG_NEW_COMING_ORDER_PATTERN = 1;
    public static final int DIALOG_RQUIRE_ORDER = 2;
    public static final int DIALOG_AUTH_SUCCESS = 3;
    public static final int DIALOG_NEW_COMER_FINISH = 4;
    /**
     * Results passed to DialogListener.whichClick by the button handlers in setMyContent.
     */
    public static final int OK = 1;
    public static final int CANCEL = 2;
    public static final int THREE = 3;
    /**
     * Fixed at construction and read by both getView and setMyContent, so the layout and its
     * wiring always match.
     */
    private int which;
    private Activity context;
    private DialogListener dialogListener;

    public void setDialogListener(DialogListener dl){
        this.dialogListener = dl;
    }

    private AlertDialog alertDialog;
    private Window window;
    private View progress;
    private String[] textArray;

    /**
     * With a null activity nothing is built and every field stays null, so callers must pass a
     * live activity before using any other method.
     */
    public DDialog(Activity activity, int which){
        if(activity != null){
            this.context = activity;
            this.which = which;
            this.init();
        }
    }


    private void init(){
        // Non-cancelable, so the back key does not close it; only the layout's buttons or dismiss
        // do.
        alertDialog = new AlertDialog.Builder(this.context, R.style.dialog_activity).create();
        alertDialog.setCancelable(false);
        // show runs before setContentView because AlertDialog installs its own content on first
        // show, which would otherwise replace the custom layout.
        if(context != null && !context.isFinishing()){
            alertDialog.show();
        }
        window = alertDialog.getWindow();
        window.setContentView(getView());
        setMyContent();
    }

    public void setCanceledOnTouchOutside(boolean flag){
        alertDialog.setCanceledOnTouchOutside(flag);
    }

    /**
     * For DIALOG_NEW_COMER_FINISH pass exactly two strings, tips value first and award value
     * second. Re-running setMyContent applies them and also re-attaches the same click handlers.
     */
    public void setTextArray(String ...text){
        this.textArray = text;
        this.setMyContent();
    }

    private void setMyContent(){
        switch (this.which){
            case DIALOG_DWD_CHANNEL:final Button save= (Button)window.findViewById(R.id.channel_save);
                View close=window.findViewById(R.id.channel_close);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In this branch and the next two, a click with no listener set neither
                        // dismisses nor reports, so setDialogListener must be called first.
                        if(dialogListener != null) {
                            alertDialog.dismiss();
                            dialogListener.whichClick(CANCEL);
                        }
                    }
                });

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialogListener != null){
                            alertDialog.dismiss();
                            dialogListener.whichClick(OK);
                        }

                    }
                });
                break;
            case DIALOG_NEW_COMING_ORDER_PATTERN:
                window.findViewById(R.id.new_coming_order_pattern_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialogListener != null){
                            alertDialog.dismiss();
                            dialogListener.whichClick(OK);
                        }

                    }
                });
                break;
            case DIALOG_RQUIRE_ORDER:
                // mWarningView is only assigned here, so setText works only for
                // DIALOG_RQUIRE_ORDER dialogs.
                mWarningView = (TextView) window.findViewById(R.id.dwd_warning_view);
                TextView sure=(TextView)window.findViewById(R.id.dwd_sure);
                TextView cancel=(TextView)window.findViewById(R.id.dwd_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialogListener != null){
                            alertDialog.dismiss();
                            dialogListener.whichClick(CANCEL);
                        }

                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialogListener != null){
                            alertDialog.dismiss();
                            dialogListener.whichClick(OK);
                        }

                    }
                });
                break;

            case DIALOG_AUTH_SUCCESS:
                final View authSuccessCloseBtn = window.findViewById(R.id.channel_close);
                final View image= window.findViewById(R.id.image);

                authSuccessCloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the earlier branches, this one dismisses even when no listener is
                        // set, and it reports CANCEL from both of its views.
                        dismiss();
                        if(dialogListener != null) {
                            dialogListener.whichClick(CANCEL);
                        }
                    }
                });

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a Weex page through FlashWeexManager, passing the page path with
                        // from=3 as its query, before closing the dialog.
                        FlashWeexManager.getInstance().startActivityFromWeex(context,String.format("order/OrderSettingView.js?channel=pageRefresh&from=%s", "3"));
                        dismiss();
                        if(dialogListener != null) {
                            dialogListener.whichClick(CANCEL);
                        }
                    }
                });
                break;
            case DIALOG_NEW_COMER_FINISH:
                TextView tipsText = (TextView) window.findViewById(R.id.dwd_tips);
                TextView awardText = (TextView) window.findViewById(R.id.dwd_award);
                View cancelBtn = window.findViewById(R.id.channel_close);
                View confirmBtn = window.findViewById(R.id.confirm_button);

                // Both buttons here only dismiss and never call the listener.
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                // textArray is null during the constructor's call, so the texts appear only after
                // setTextArray passes exactly two strings; any other count leaves the layout's
                // default text.
                if(textArray != null && textArray.length == 2){
                    setTipsText(tipsText,textArray[0]);
                    setAwardText(awardText,textArray[1]);
                }
                break;
            default:
        }

    }

    /**
     * Fills the award string resource with st, then enlarges by 1.5x and colors characters from
     * index 2 up to the first occurrence of the label. For example, if the formatted text is two
     * fixed characters, then "120", then the label, only "120" is styled. The label must be
     * present at index 2 or later, otherwise setSpan throws.
     */
    private void setAwardText(TextView textView, String st) {
        String text = context.getString(R.string.dwd_new_comer_finish_dialog_text2,st);
        SpannableString span = new SpannableString(text);
        int labelIndex = text.indexOf("成长值");
        span.setSpan(new RelativeSizeSpan(1.5f), 2,labelIndex, 0);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#fb5e16")), 2, labelIndex, 0);
        textView.setText(span);
    }

    /**
     * Same approach as setAwardText, but it only colors, starting at index 3 and ending at the
     * first "通过" in the formatted tips string.
     */
    private void setTipsText(TextView textView, String st) {
        String text = context.getString(R.string.dwd_new_comer_finish_dialog_text1,st);
        String label = "通过";
        int labelIndex = text.indexOf(label);
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#fb5e16")), 3, labelIndex, 0);
        textView.setText(span);
    }

    public void setDialogOkAndCancelButton(String ok, String cancel){

    }

    private TextView mWarningView;
    public void setText(String text){
        mWarningView.setText(Html.fromHtml(text));
    }

    public void setTitle(String title){

    }
    public void setDialogContent(CharSequence content){

    }

    /**
     * Maps the type code to its layout resource, and unknown codes give 0.
     */
    private int getView(){
        switch (this.which){
            case DIALOG_DWD_CHANNEL:
                return R.layout.dialog_dwd_channel;
            case DIALOG_NEW_COMING_ORDER_PATTERN:
                return R.layout.dialog_new_coming_order_pattern;
            case DIALOG_RQUIRE_ORDER:
                return R.layout.dialog_rquire_order;
            case DIALOG_AUTH_SUCCESS:
                return R.layout.dialog_auth_success;
            case DIALOG_NEW_COMER_FINISH:
                return R.layout.dialog_new_comer_finish;
            default:
                return 0;
        }
    }


    /**
     * Must run while the dialog is open, because dismiss sets window to null. Clearing the decor
     * padding together with MATCH_PARENT lets the content span the full screen width.
     */
    public void showFillWidth(){
        // 去掉默认的内边距
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
    }


    public void setProgress(int retryNum) {

        if(context != null && !context.isFinishing()){
            return;
        }

        this.dismiss();
    }

    private boolean clickNotDismiss;
    private void setClickNotDismiss(boolean flag){
        this.clickNotDismiss = flag;
    }

    /**
     * Reports false once dismiss has cleared alertDialog, even if the dialog was shown before.
     */
    public boolean isShowing(){
        if(alertDialog != null){
            return alertDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Acts only while the dialog is showing. Afterwards the references are cleared, so methods
     * that use window or alertDialog on this instance fail, and a new DDialog is needed.
     */
    public void dismiss() {
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
            alertDialog = null;
            window = null;
            progress = null;
        }
    }




    /**
     * Receives OK or CANCEL from the dialog buttons that report a result.
     */
    public interface DialogListener{
        void whichClick(int which);
    }
}
