/*
 * Lets the rider pick a trading area from a wheel and returns the choice to the caller. initViews
 * wires the two buttons, sizes the window to full width and content height, reads the current area
 * and the go-to-main flag from the intent, and calls loadDistricts. loadDistricts sets up two RPCs
 * and starts only the area-list request: success builds the wheel in showDistrictPicker, while
 * error codes 9001, 9009 and 9010 each raise a dialog, and 9009 lets the rider run the city-change
 * request. The right button returns the selection as "id_name" under the district extra with
 * RESULT_OK.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_util.StringUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.DistrictList;
import com.weldaro.rider.model.DistrictResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.LoopView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * 选择城市
 *
 */
@EActivity(R.layout.dwd_select_district)
public class SelectDistrictActivity extends BaseActivity implements OnClickListener {

    @ViewById(R.id.dwd_m_loopview)
    RelativeLayout loopContainer;
    @ViewById(R.id.dwd_m_loopview_view)
    RelativeLayout loopLayout;
    @ViewById(R.id.dwd_m_district_left)
    TextView leftButton;
    @ViewById(R.id.dwd_m_district_right)
    TextView rightButton;
    private RpcExcutor<DistrictList> districtListRpc;// Rpc
    private RpcExcutor<SuccessResult> changeCityRpc;// Rpc
    /**
     * When true, error dialogs name the city taken from the server message, and the change and
     * cancel paths open LauncherActivity_ before finishing.
     */
    private boolean shouldToMain;
    /**
     * Holds "id_name" of the wheel's current item; stays null until a non-empty list is shown.
     */
    private String selectedDistrict;
    private RelativeLayout.LayoutParams loopLayoutParams;// 轮盘参数
    private String currentDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void initViews() {
        // 监听事件
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Full width and content height, so the window is sized to the picker rather than the
        // whole screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        Intent intent = getIntent();
        if (intent != null) {
            currentDistrict = intent.getStringExtra("current_distrinct");
            shouldToMain = intent.getBooleanExtra("should_to_main_activity", false);
        }

        loadDistricts();
    }

    /**
     * 点击监听事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_m_district_left:
                finish();
                break;
            case R.id.dwd_m_district_right:
                // With no selection, as after an empty or failed list, the page closes without
                // setResult, so the caller sees RESULT_CANCELED.
                if(TextUtils.isEmpty(selectedDistrict)) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("district", selectedDistrict);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;

        }
    }

    /**
     * 加载城区列表接口，并显示公共轮盘
     */
    private void loadDistricts() {
        districtListRpc = new RpcExcutor<DistrictList>(this, 0) {
            @Override
            public void onRpcFinish(DistrictList result, Object[] args) {
                onDistrictListLoaded(result, args);
            }

            @Override
            public Call<DistrictList> excute(Object... args) {
                // Sends the stored city code, the city id and the rider id; the args are not used.
                return rpcApi.getDistrictList(ShareStoreHelper.getString(SelectDistrictActivity.this, "city_code"), DwdRiderApplication.getInstance().getCityId(SelectDistrictActivity.this), DwdRiderApplication.getInstance().getRiderId(SelectDistrictActivity.this));
            }

            public void onDistrictListLoaded(DistrictList result, Object[] args) {
                ArrayList<DistrictResult> districtResultList = result.tradingAreaList;
                loopLayout.setVisibility(View.VISIBLE);
                showDistrictPicker(districtResultList);
            }

            @Override
            public void onRpcException(int exceptionCode, String exceptionInfo, String errorInfo, Object[] args) {
                super.onRpcException(exceptionCode, exceptionInfo, errorInfo, args);
                // The wheel area is hidden on every error, leaving the dialog as the only
                // feedback.
                loopLayout.setVisibility(View.GONE);
                if (exceptionCode == 9001) {
                    String exceptInfo = exceptionInfo;
                    if (shouldToMain) {
                        // Only with shouldToMain is the message rebuilt around the first bracketed
                        // text; if none is found the server text is shown as is.
                        ArrayList<String> citys = StringUtil.extractBracketedTexts(exceptionInfo);
                        if (citys != null && citys.size() > 0) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(getResources().getString(R.string.dwd_your_current_city)).append(citys.get(0)).append(getResources().getString(R.string.dwd_has_not_open));
                            exceptInfo = sb.toString();
                        }
                    }
                    // The dialog can only be closed through its single button, which also closes
                    // the page.
                    customAlert(exceptInfo, getString(R.string.i_know), new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                            finish();
                        }
                    }, null, null, false);
                } else if (exceptionCode == 9009) {
                    String exceptInfo = exceptionInfo;
                    if (shouldToMain) {
                        ArrayList<String> citys = StringUtil.extractBracketedTexts(exceptionInfo);
                        if (citys != null && citys.size() > 0) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(getResources().getString(R.string.dwd_your_current_city))
                                    .append(citys.get(0)).append(getResources().getString(R.string.dwd_has_not_the_register_one))
                                    .append(citys.get(0).substring(1, citys.get(0).length() - 1)).append("?");
                            exceptInfo = sb.toString();
                        }
                    }
                    customAlert(exceptInfo, getString(R.string.dwd_change_city), new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                            // changeCityRpc is created further down, before districtListRpc
                            // starts, so it already exists when this button can be pressed.
                            changeCityRpc.start();
                        }
                    }, getString(R.string.cancel), new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                            // Cancelling still opens the launcher when shouldToMain is set, so
                            // that flow goes on without the city change.
                            if (shouldToMain) {
                                Intent intent = new Intent();
                                intent.setClass(SelectDistrictActivity.this, LauncherActivity_.class);
                                startActivity(intent);

                            }
                            finish();
                        }
                    }, false);

                } else if (exceptionCode == 9010) {
                    // Code 9010 shows the server message unchanged, whatever shouldToMain holds.
                    customAlert(exceptionInfo, getString(R.string.i_know), new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dismissAlertDialog();
                            finish();
                        }
                    }, null, null, false);
                }
            }
        };

        changeCityRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public void onRpcFinish(SuccessResult result, Object[] args) {
                onCityChanged(result, args);
            }

            @Override
            public Call excute(Object... args) {
                // Sends the city id and rider id held by the application; the args are not used.
                return rpcApi.changeCity(DwdRiderApplication.getInstance().getCityId(SelectDistrictActivity.this), DwdRiderApplication.getInstance().getRiderId(SelectDistrictActivity.this));
            }

            public void onCityChanged(SuccessResult result, Object[] args) {
                // After a successful change the launcher opens only when shouldToMain is set; the
                // page finishes either way and returns no district.
                if (shouldToMain) {
                    Intent intent = new Intent();
                    intent.setClass(SelectDistrictActivity.this, LauncherActivity_.class);
                    startActivity(intent);

                }
                finish();
            }

            @Override
            public void onRpcException(int exceptionCode, String exceptionInfo, String errorInfo, Object[] args) {
                // A failed change shows the server message briefly and closes the page.
                toast(exceptionInfo, Toast.LENGTH_SHORT);
                finish();
            }
        };

        // Only the list request starts here; the city change waits for the 9009 dialog.
        this.districtListRpc.start();
    }

    /**
     * @param districtResultListList 轮盘内容设置
     */
    private void showDistrictPicker(final ArrayList<DistrictResult> districtResultListList) {
        loopLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loopLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loopLayoutParams.addRule(RelativeLayout.BELOW, R.id.dwd_m_district_line);
        LoopView loopView = new LoopView(this);
        loopView.init();
        ArrayList<String> districtList = new ArrayList<String>();
        // Index shown first; stays 0 when currentDistrict matches no name.
        int defaultSelected = 0;
        if (districtResultListList.size() != 0) {
            for (int i = 0, len = districtResultListList.size(); i < len; i++) {
                districtList.add(districtResultListList.get(i).name);
                // If several names match, the last one wins; for names A, B, C and currentDistrict
                // B the wheel opens on index 1.
                if (districtResultListList.get(i).name.equals(currentDistrict)) {
                    defaultSelected = i;
                }
            }
            loopView.setListener(new LoopView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // An item with id 7 and name North yields "7_North", the format the confirm
                    // button returns.
                    selectedDistrict = districtResultListList.get(index).id + "_" + districtResultListList.get(index).name;
                }
            });
            loopView.setArrayList(districtList);
            loopView.setPosition(defaultSelected);
            // The initial item is recorded here so that confirming without scrolling still returns
            // it.
            selectedDistrict = districtResultListList.get(defaultSelected).id + "_" + districtResultListList.get(defaultSelected).name;
            loopView.setTextSize(18);
            // The wheel is added only for a non-empty list; an empty one leaves the container bare
            // and selectedDistrict null.
            loopContainer.addView(loopView, loopLayoutParams);
        }
    }

}
