/*
 * Hosts the product photo screen as the view half of an MVP pair. Every user action and the
 * initial setup are forwarded to an injected ProductPhotoPresenterImpl, and the activity only
 * exposes its widgets and navigation through ProductPhotoContract.View. The presenter is injected
 * in onCreate, and initViews runs only after ProductPhotoActivity_ binds the layout's views, so
 * the presenter exists before any widget reaches it. Both exits, title-bar back and system back,
 * call savePhotoList.
 */
package com.weldaro.rider.mvp.ui.productphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.ui.widget.pickerview.OptionsPickerView;

import javax.inject.Inject;

import org.androidannotations.api.UiThreadExecutor;

public class ProductPhotoActivity extends BaseDaggerActivity implements ProductPhotoContract.View{

    /**
     * Intent extra key that both start overloads use for the caller's Bundle.
     */
    public static final String EXTRA_BUNDLE_DATA = "bundle_data";

    RecyclerView recyclerView;
    LinearLayout rulesLinearLayout;
    TitleBar titleBar;
    TextView checkRulesTv;
    TextView maxCountLimitTv;
    TextView photoCountProgressTv;
    Button submitPicBtn;
    LinearLayout rootLinearLayout;
    LinearLayout rulesLayout;
    TextView tipView;
    TextView rulesTitleView;
    LinearLayout chooseTypeLayout;
    TextView chooseTypeTextView;

    @Inject
    ProductPhotoPresenterImpl presenter;
    private OptionsPickerView pickerView;


    /**
     * Targets ProductPhotoActivity_, the subclass that sets the layout and calls initViews;
     * starting this class directly would never bind the views. This overload is chosen only when
     * the argument's static type is not Activity.
     */
    public static void start(Context context, Bundle data){
        Intent intent = new Intent(context , ProductPhotoActivity_.class);
        intent.putExtra(EXTRA_BUNDLE_DATA,data);
        context.startActivity(intent);
    }

    /**
     * Launches for a result with request code 1001, so the caller's onActivityResult sees
     * RESULT_OK when goBackForResult closes the screen.
     */
    public static void start(Activity activity, Bundle data){
        Intent intent = new Intent(activity , ProductPhotoActivity_.class);
        intent.putExtra(EXTRA_BUNDLE_DATA,data);
        activity.startActivityForResult(intent , 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens inside the super.onCreate call that ProductPhotoActivity_ makes before
        // setting its layout, so presenter is non-null by the time initViews runs.
        getActivityComponent().inject(this);
    }

    // Called once the views have been bound
    void initViews(){
        // titleBar is only non-null after binding; onAttach is called before setIntentData and
        // initRecyclerView, and that order is kept for the presenter.
        setTitle("拍摄货品");
        presenter.onAttach(this);
        presenter.setIntentData(getIntent());
        presenter.initRecyclerView();
        // Calls savePhotoList before finish, as onBackPressed does, so both exits save the same
        // way.
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.savePhotoList();
                finish();
            }
        });
        submitPicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.submitPictures();
            }
        });
        checkRulesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showTicketTip();
            }
        });
        presenter.fetchPhotoConfig();
        chooseTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showGoodsTypePicker();
            }
        });
        // Every change to the goods-type text, however it is set, calls presenter.refresh from
        // onTextChanged; the other two callbacks do nothing.
        chooseTypeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the presenter after the base class, whatever its request code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Finishing is not immediate, so savePhotoList still runs with the presenter and views in
        // place after super.onBackPressed.
        super.onBackPressed();
        presenter.savePhotoList();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public LinearLayout getRulesLinearLayout() {
        return rulesLinearLayout;
    }

    @Override
    public TextView getMaxCountLimitTv() {
        return maxCountLimitTv;
    }

    @Override
    public Button getSubmitPicBtn() {
        return submitPicBtn;
    }

    @Override
    public void setTitle(String titleName) {
        titleBar.setTitleText(titleName);
    }

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public TextView getCheckRulesTv() {
        return checkRulesTv;
    }

    @Override
    public TextView getPhotoCountProgressTv() {
        return photoCountProgressTv;
    }

    @Override
    public LinearLayout getRootLinearLayout() {
        return rootLinearLayout;
    }

    @Override
    public LinearLayout getRulesLayout() {
        return rulesLayout;
    }

    @Override
    public TextView getTipView() {
        return tipView;
    }

    @Override
    public TextView getRulesTitleView() {
        return rulesTitleView;
    }

    @Override
    public OptionsPickerView getPickerView() {
        // Created on first request and reused afterwards, so all callers share one picker.
        if(pickerView == null){
            pickerView = new OptionsPickerView<String>(this);
        }
        return pickerView;
    }

    @Override
    public void showPickerView() {
        // Does nothing until getPickerView has created the picker.
        if(pickerView != null){
            pickerView.show();
        }
    }

    @Override
    public LinearLayout getChooseTypeLayout() {
        return chooseTypeLayout;
    }

    @Override
    public TextView getChooseTypeTextView() {
        return chooseTypeTextView;
    }

    @Override
    public void goBackForResult() {
        // Waits 1200 ms on the UI thread before returning RESULT_OK and closing, so the screen
        // stays visible for that time.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 1200L);
    }

    @Override
    public void goBackToLauncher() {
        // After the same 1200 ms delay, opens LauncherActivity_ with the boolean extra refresh set
        // to true and closes this screen without setting a result.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(ProductPhotoActivity.this,LauncherActivity_.class);
                intent.putExtra("refresh",true);
                startActivity(intent);
                finish();
            }
        }, 1200L);
    }
}
