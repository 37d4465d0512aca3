/*
 * A search bar view that inflates its own layout with a text field, a scan button and a divider,
 * and passes user actions to a Controller set by the host. Each text change calls findWith with
 * the whole current text. The scan button calls gotoScan, and Enter hides the keyboard and calls
 * findWithLocalAndNetwork for text longer than two characters. Without a controller, the scan and
 * text paths do nothing beyond the statistics hit.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;

public class DeliveryOrderFinder extends LinearLayout {
    private Controller mController;
    private EditText mInput;
    private View mScanner;
    private View divider;
    public DeliveryOrderFinder(Context context) {
        super(context);
        setupUI(context);
    }



    public DeliveryOrderFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUI(context);
    }


    public void hideScanner(){
        mScanner.setVisibility(GONE);
    }

    private void setupUI(final Context context){
        // Attaching to this view lets the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.cn_delivery_order_finder, DeliveryOrderFinder.this, true);
        mInput = ((EditText) findViewById(R.id.finder_input));
        mScanner = findViewById(R.id.finder_scanner);
        divider = findViewById(R.id.divider_view);
        mScanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mController != null){
                    mController.gotoScan();
                }
                // The statistics hit is logged whether or not a controller is set.
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "scan");
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mController != null){
                    // This fires on every edit, including text set through setText, so setting
                    // text programmatically also starts a local search.
                    mController.findWith(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is handled, so one Enter press searches once, not again
                // on release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    CPUtil.hideKeyboard(context,v);
                    String searchContent = mInput.getText().toString();
                    // At least three characters are needed: "ab" is ignored, "abc" searches.
                    if(!TextUtils.isEmpty(searchContent)&&searchContent.length()>2){
                        mController.findWithLocalAndNetwork(searchContent);
                    }
                }
                // Returning false lets the EditText go on handling Enter itself.
                return false;
            }
        });
    }

    public void setController(Controller ctrl){
        mController = ctrl;
    }

    public void setText(String text){
        mInput.setText(text);
        if(!StringUtil.isEmpty(text)){
            // Moves the cursor after the last character so typing continues at the end of the set
            // text.
            mInput.setSelection(text.length());
        }
    }

    public EditText getEditText(){
        return mInput;
    }

    public void hideDivider() {
        // INVISIBLE keeps the divider's space in the layout, unlike hideScanner, which uses GONE
        // and frees it.
        divider.setVisibility(View.INVISIBLE);
    }

    public interface Controller{
        void gotoScan();
        void findWith(String key);
        void findWithLocalAndNetwork(String content);
    }
}
